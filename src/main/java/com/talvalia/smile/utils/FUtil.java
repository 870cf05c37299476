/*
 * Binds View fields of an Activity, Fragment or list holder by reflection. Each public entry point
 * passes its id prefix to bind, which builds an id name for every matching field, looks the id up
 * and stores the found view in the field. addClickListener reads the same n fields back, so it
 * only reaches views that binding has already filled; fields still null are skipped.
 */
package com.talvalia.smile.utils;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 按字段名查找并绑定控件。
 * 界面（或Holder）声明 String TAG 字段，例如 TAG = "login"（没有TAG时取类名去掉 Activity/Fragment 后缀的小写，
 * 如 EBookKrackFragment -> ebookkrack）；名字为 m + 大写字母开头（如 mNameEt）的 View 字段被绑定，
 * 名字为 n + 大写字母开头（如 nLoginTv）的 View 字段被绑定并由 addClickListener 设置点击监听。
 * 控件id名 = 前缀 + "_" + TAG + "_" + 去掉m/n后的名字转小写下划线：mNameEt -> ay_login_name_et。
 * 前缀：Activity 为 ay，Fragment 为 ft，列表条目的Holder 为 item。
 * id 按名字在根视图 Context 的包名下查找（Resources.getIdentifier），找不到的字段保持原值。
 * 只看对象本类声明的字段。
 */
public class FUtil {

    /**
     * Unchecked cast: the caller's expected type decides T, so a mismatch shows up as a
     * ClassCastException where the result is assigned.
     */
    public static <T extends View> T findViewById(View root, int id) {
        return (T) root.findViewById(id);
    }

    /**
     * 绑定Activity的控件，id 前缀 ay
     */
    public static void findViewInAy(View root, Object screen) {
        bind(screen, root, "ay");
    }

    /**
     * 绑定Fragment的控件，id 前缀 ft
     */
    public static void findViewInFt(Object fragment, View root) {
        bind(fragment, root, "ft");
    }

    /**
     * 绑定列表条目Holder的控件，id 前缀 item
     */
    public static void findViewInItem(Object holder, View itemView) {
        bind(holder, itemView, "item");
    }

    /**
     * 为 screen 中已绑定的 n 字段控件设置点击监听
     */
    public static void addClickListener(View.OnClickListener l, Object screen) {
        for (Field f : screen.getClass().getDeclaredFields()) {
            if (isViewField(f, 'n')) {
                View v = (View) get(f, screen);
                if (v != null) {
                    v.setOnClickListener(l);
                }
            }
        }
    }

    private static void bind(Object target, View root, String prefix) {
        Object tag;
        try {
            // TAG is read through get, so a private or static field works too; its value is joined
            // by string conversion.
            tag = get(target.getClass().getDeclaredField("TAG"), target);
        } catch (NoSuchFieldException e) {
            //没有TAG：用类名去掉 Activity/Fragment 后缀并转小写，如 CityActivity -> city
            tag = target.getClass().getSimpleName().replaceAll("(Activity|Fragment)$", "").toLowerCase();
        }
        Context context = root.getContext();
        for (Field f : target.getClass().getDeclaredFields()) {
            if (isViewField(f, 'm') || isViewField(f, 'n')) {
                // For example, field nLoginTv in an Activity whose TAG is "login": substring(1)
                // gives "LoginTv", snake gives "login_tv", and the name is "ay_login_login_tv".
                String name = prefix + "_" + tag + "_" + snake(f.getName().substring(1));
                // getIdentifier returns 0 when no such id exists; in that case, or when the root
                // holds no such view, the field keeps its current value instead of becoming null.
                int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
                View v = id == 0 ? null : root.findViewById(id);
                if (v != null) {
                    try {
                        f.setAccessible(true);
                        f.set(target, v);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /**
     * NameEt -> name_et
     */
    private static String snake(String name) {
        // Puts '_' before every uppercase letter except at the start and lowercases it; other
        // characters pass through unchanged, so "TitleTV" becomes "title_t_v".
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (Character.isUpperCase(c)) {
                if (sb.length() > 0) {
                    sb.append('_');
                }
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The second character must be uppercase, so "m" alone or "mtitle" is rejected. The declared
     * type must be View or a subclass, so a field such as mContext is skipped.
     */
    private static boolean isViewField(Field f, char first) {
        String n = f.getName();
        return n.length() > 1 && n.charAt(0) == first && Character.isUpperCase(n.charAt(1))
                && View.class.isAssignableFrom(f.getType());
    }

    /**
     * Turns the checked IllegalAccessException into an unchecked one, so a failed read stops the
     * caller instead of being ignored.
     */
    private static Object get(Field f, Object target) {
        try {
            f.setAccessible(true);
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
