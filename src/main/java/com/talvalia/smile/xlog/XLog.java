/*
 * Logs any value to Android's log and, on a background thread, appends it to rotating log files.
 * Each two-argument level method first turns the value into text: boxed primitives and String by
 * string concatenation, the listed arrays and builders through format, anything else through
 * fastjson. It then passes the text through modify for optional reflective data and border
 * formatting, prints it, and queues saveLogFile on a single-thread executor. saveLogFile formats
 * the text again without a border, adds time, level and tag, and hands it to save2Sdcard.
 * save2Sdcard writes under a Log folder on external or internal storage, prunes old files through
 * fileControl and switches to a new file name once a file passes FILE_MAX_LINE lines.
 */
package com.talvalia.smile.xlog;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.talvalia.smile.utils.AndroidUtils;
import com.talvalia.smile.utils.FileUtils;
import com.talvalia.smile.utils.InitUtil;
import com.talvalia.smile.utils.TimeUtils;
import com.talvalia.smile.xlog.formatter.XBorderFormatter;
import com.talvalia.smile.xlog.formatter.XJsonFormatter;
import com.talvalia.smile.xlog.formatter.XStackTraceFormatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打印时写入时间 ,打开关闭控制
 * X < 声明类型>log(Type Object obj) 理论支持所有类型
 * 1.三个打印参数 时间 标签 内容
 * 2.写入本地控制
 * 3.美化log(json log 字符串)
 * 4.边框日志(轻量级)
 * 5.切割写入磁盘时文件名(APK_NAME_DATE)
 */
public final class XLog {
    /**
     * Holds the tag of the latest one-argument call, shared by all threads; showStackTraceInfo
     * reads this field rather than the tag given to the two-argument methods.
     */
    private static String TAG;
    /**
     * One worker thread runs the queued file writes in submission order, so writes never overlap
     * and callers never wait on disk I/O.
     */
    private static ExecutorService threadExecutor = Executors.newSingleThreadExecutor();//单线程池
    /**
     * Set while a thread formats text for the file, so that thread skips the border.
     */
    private static final ThreadLocal<Boolean> NO_BORDER = new ThreadLocal<Boolean>();

    /**
     * Settings that drive every logging call; they are static, so a change affects all threads at
     * once.
     */
    public static final class XLogCfg {
        public static final int FILE_MAX_COUNT = 20;//最大日志文件的数目
        public static final int FILE_MAX_LINE = 10000;//单个日志文件最大行数
        private static String COM_PREFIX = "X-Log-";//日志标签前缀
        private static String LOG_FILE_NAME = "%s.log";          //默认日志文件名
        public static boolean IS_SAVE_FILE = true;//默认写进本地
        public static boolean IS_ON_LOG = true;//默认打印Log
        public static boolean IS_DATA_FORMAT = false;//默认不格式化
        public static Class DATA_FORMAT_CLASS = XJsonFormatter.class;//默认格式化类
        public static boolean IS_SHOW_BORDER = false;//默认不显示边框
        private static Class BORDER_FORMAT_CLASS = XBorderFormatter.class;//默认边框格式化类
        public static boolean IS_SHOW_STACKTRACE = false;//不打印方法栈
        private static Class STACK_TRACE_CLASS = XStackTraceFormatter.class;//默认方法栈格式化类
        static {
            // Runs once, when XLogCfg is first touched, so the first file name joins the app name
            // and the start time in the pattern yyyy_MM_dd_HH_mm_ss; save2Sdcard replaces this
            // name when it rotates.
            LOG_FILE_NAME = String.format(LOG_FILE_NAME, AndroidUtils.getAppName() + "_" + TimeUtils.getCurrentTime("yyyy_MM_dd_HH_mm_ss"));
        }
    }

    /**
     * 获取TAG 的名称(默认类名)
     *
     * @param index 栈帧下标
     * @return 线程名、类名、方法名和行号组成的标签
     */
    @SuppressLint("DefaultLocale")
    private static String getComTag(int index) {//根据栈帧数取调用方的类名
        String tag = "Thread(%s):%s.%s(L:%d)";
        return String.format(tag, Thread.currentThread().getName(), Thread.currentThread().getStackTrace()[index].getClassName().substring(Thread.currentThread().getStackTrace()[index].getClassName().lastIndexOf(".") + 1), Thread.currentThread().getStackTrace()[index].getMethodName(), Thread.currentThread().getStackTrace()[index].getLineNumber());
    }

    /**
     * VERBOSE
     *
     * @param msg 支持基本类型+其他类型任意Tpe
     */
    public static <T> void v(T msg) {
        // Index 4 counts past the stack-capture frames, getComTag and this overload, so the tag
        // names the code that called v; it is stored in the shared TAG field before delegating.
        TAG = XLogCfg.COM_PREFIX + getComTag(4);
        v(TAG, msg);
    }


    /**
     * DEBUG
     */
    public static <T> void d(T msg) {
        // Same tag derivation as v, then the DEBUG path.
        TAG = XLogCfg.COM_PREFIX + getComTag(4);
        d(TAG, msg);
    }

    /**
     * INFO
     */
    public static <T> void i(T msg) {
        TAG = XLogCfg.COM_PREFIX + getComTag(4);
        i(TAG, msg);
    }

    /**
     * WARN
     */
    public static <T> void w(T msg) {
        TAG = XLogCfg.COM_PREFIX + getComTag(4);
        w(TAG, msg);
    }

    /**
     * ERROR
     */
    public static <T> void e(T msg) {
        TAG = XLogCfg.COM_PREFIX + getComTag(4);
        // Same tag derivation as v, then the ERROR path; fileControl also reaches here to report
        // deletions.
        e(TAG, msg);
    }

    /**
     * VERBOSE
     *
     * @param msg 支持基本类型+其他类型任意Tpe
     */
    public static <T> void v(String TAG, T msg) {
        String temp;
        // Logs only if console or file output is on, msg is non-null and msg is not an empty
        // String; an empty StringBuilder passes, becomes "", prints an empty line and is skipped
        // by saveLogFile.
        if ((XLogCfg.IS_SAVE_FILE || XLogCfg.IS_ON_LOG) && msg != null && !(msg.getClass() == String.class && TextUtils.isEmpty(msg + ""))) {

            // The base-type test comes first, so a String is printed as is and never sent to
            // fastjson.
            if (XLog.isBaseType(msg)) {//基本类型正常打印
                temp = msg + "";
            } else if (XLog.isCanChangeType(msg)) {//数组类型强转
                temp = XLog.format(msg);
            } else {
                // Everything else, including char[] and arrays whose exact class is not listed,
                // such as a Bundle[], is serialized by fastjson.
                temp = JSON.toJSONString(msg);//对象类型toString JSON.toJSONString()
            }
            if (XLogCfg.IS_ON_LOG) {
                // modify runs here on the calling thread with NO_BORDER unset, so the console copy
                // gets the border whenever IS_SHOW_BORDER is on.
                Log.v(TAG, modify(temp));
            }
            if (XLogCfg.IS_SAVE_FILE) {
                // The Runnable captures the TAG parameter and temp, both effectively final, so the
                // queued write uses this call's values even if the shared TAG field changes in the
                // meantime.
                threadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        XLog.saveLogFile(TAG, "V", temp);
                    }
                });
            }
            // Runs after the console print and the queued write, and logs under the shared TAG
            // field.
            showStackTraceInfo("v");
        }
    }


    /**
     * DEBUG
     *
     * @param msg 支持基本类型+其他类型任意Tpe
     */
    public static <T> void d(String TAG, T msg) {
        String temp;
        // Same filter and conversion as v; only the Log priority and the letter D written to the
        // file differ.
        if ((XLogCfg.IS_SAVE_FILE || XLogCfg.IS_ON_LOG) && msg != null && !(msg.getClass() == String.class && TextUtils.isEmpty(msg + ""))) {

            if (XLog.isBaseType(msg)) {//基本类型正常打印
                temp = msg + "";
            } else if (XLog.isCanChangeType(msg)) {//数组类型强转
                temp = XLog.format(msg);
            } else {
                temp = JSON.toJSONString(msg);//对象类型toString JSON.toJSONString()
            }
            if (XLogCfg.IS_ON_LOG) {
                Log.d(TAG, modify(temp));
            }
            if (XLogCfg.IS_SAVE_FILE) {
                threadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        XLog.saveLogFile(TAG, "D", temp);
                    }
                });
            }
            showStackTraceInfo("d");
        }
    }

    /**
     * INFO
     *
     * @param msg 支持基本类型+其他类型任意Tpe
     */
    public static <T> void i(String TAG, T msg) {
        String temp;
        // Same filter and conversion as v, with INFO priority and the file letter I.
        if ((XLogCfg.IS_SAVE_FILE || XLogCfg.IS_ON_LOG) && msg != null && !(msg.getClass() == String.class && TextUtils.isEmpty(msg + ""))) {

            if (XLog.isBaseType(msg)) {//基本类型正常打印
                temp = msg + "";
            } else if (XLog.isCanChangeType(msg)) {//数组类型强转
                temp = XLog.format(msg);
            } else {
                temp = JSON.toJSONString(msg);//对象类型toString JSON.toJSONString()
            }
            if (XLogCfg.IS_ON_LOG) {
                Log.i(TAG, modify(temp));
            }
            if (XLogCfg.IS_SAVE_FILE) {
                threadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        XLog.saveLogFile(TAG, "I", temp);
                    }
                });
            }
            showStackTraceInfo("i");
        }
    }

    /**
     * WARN
     *
     * @param msg 支持基本类型+其他类型任意Tpe
     */
    public static <T> void w(String TAG, T msg) {
        String temp;
        // Same filter and conversion as v, with WARN priority and the file letter W.
        if ((XLogCfg.IS_SAVE_FILE || XLogCfg.IS_ON_LOG) && msg != null && !(msg.getClass() == String.class && TextUtils.isEmpty(msg + ""))) {

            if (XLog.isBaseType(msg)) {//基本类型正常打印
                temp = msg + "";
            } else if (XLog.isCanChangeType(msg)) {//数组类型强转
                temp = XLog.format(msg);
            } else {
                temp = JSON.toJSONString(msg);//对象类型toString JSON.toJSONString()
            }
            if (XLogCfg.IS_ON_LOG) {
                Log.w(TAG, modify(temp));
            }
            if (XLogCfg.IS_SAVE_FILE) {
                threadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        XLog.saveLogFile(TAG, "W", temp);
                    }
                });
            }
            showStackTraceInfo("w");
        }
    }

    /**
     * ERROR
     *
     * @param msg 支持基本类型+其他类型任意Tpe
     */
    public static <T> void e(String TAG, T msg) {
        String temp;
        // Same filter and conversion as v, with ERROR priority and the file letter E.
        if ((XLogCfg.IS_SAVE_FILE || XLogCfg.IS_ON_LOG) && msg != null && !(msg.getClass() == String.class && TextUtils.isEmpty(msg + ""))) {

            if (XLog.isBaseType(msg)) {//基本类型正常打印
                temp = msg + "";
            } else if (XLog.isCanChangeType(msg)) {//数组类型强转
                temp = XLog.format(msg);
            } else {
                temp = JSON.toJSONString(msg);//对象类型toString JSON.toJSONString()
            }
            if (XLogCfg.IS_ON_LOG) {
                Log.e(TAG, modify(temp));
            }
            if (XLogCfg.IS_SAVE_FILE) {
                threadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        XLog.saveLogFile(TAG, "E", temp);
                    }
                });
            }
            showStackTraceInfo("e");
        }
    }


    /**
     * 对打印内容进行二次加工美化
     *
     * @param temp json+string
     * @return 美化之后的内容
     */
    private static String modify(String temp) {
        // This tag is used only for the error messages below, when a formatter class cannot be
        // reached or fails.
        String TAG = XLogCfg.COM_PREFIX + getComTag(3);//取调用方的标签
        // Data formatting runs before the border so the border wraps the already formatted text;
        // after any caught failure temp keeps the value of the previous step.
        if (XLogCfg.IS_DATA_FORMAT) {//数据格式化(默认Json格式化)
            try {
                Method method = XLogCfg.DATA_FORMAT_CLASS.getMethod("format", String.class);
                // A new formatter instance is created on every call, so DATA_FORMAT_CLASS needs a
                // public no-argument constructor and a public format(String) that returns a
                // String.
                temp = (String) method.invoke(XLogCfg.DATA_FORMAT_CLASS.newInstance(), temp);
            } catch (IllegalAccessException e) {//没有访问权限
                Log.e(TAG, "在类" + XLogCfg.DATA_FORMAT_CLASS.getSimpleName() + "里没有找到访问format方法的权限");
            } catch (InstantiationException e) {//不能生成对象(如抽象类/接口/没有无参构造方法)
                Log.e(TAG, "该类" + XLogCfg.DATA_FORMAT_CLASS.getSimpleName() + "不可以通过newInstance()方法生成对象");
            } catch (InvocationTargetException e) {//目标方法抛出了异常
                Log.e(TAG, "在类" + XLogCfg.DATA_FORMAT_CLASS.getSimpleName() + "里format方法抛出了异常");
            } catch (NoSuchMethodException e) {//没有这样的一个方法
                Log.e(TAG, "在类" + XLogCfg.DATA_FORMAT_CLASS.getSimpleName() + "里没有找到format方法");
            }
        }
        // NO_BORDER is set only inside saveLogFile on the writer thread, so file lines get data
        // formatting without the border while console output can still have one.
        if (XLogCfg.IS_SHOW_BORDER && NO_BORDER.get() == null) {//显示边框
            try {
                Method method = XLogCfg.BORDER_FORMAT_CLASS.getMethod("format", String.class);
                // BORDER_FORMAT_CLASS needs the same public no-argument constructor and
                // format(String) shape as the data formatter.
                temp = (String) method.invoke(XLogCfg.BORDER_FORMAT_CLASS.newInstance(), temp);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "在类" + XLogCfg.BORDER_FORMAT_CLASS.getSimpleName() + "里没有找到format方法");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "在类" + XLogCfg.BORDER_FORMAT_CLASS.getSimpleName() + "里没有找到访问format方法的权限");
            } catch (InstantiationException e) {
                Log.e(TAG, "该类" + XLogCfg.BORDER_FORMAT_CLASS.getSimpleName() + "不可以通过newInstance()方法生成对象");
            } catch (InvocationTargetException e) {
                Log.e(TAG, "在类" + XLogCfg.BORDER_FORMAT_CLASS.getSimpleName() + "里format方法抛出了异常");
            }
        }
        return temp;
    }


    /**
     * 输出方法栈信息
     *
     * @param type 获取打印类型
     */
    private static void showStackTraceInfo(String type) {
        if (XLogCfg.IS_SHOW_STACKTRACE) {
            try {
                Method method = XLogCfg.STACK_TRACE_CLASS.getMethod("format", StackTraceElement[].class);
                // Drops the top five entries, which belong to the stack capture and the logging
                // calls; for a 12-frame stack the array holds the 7 frames from index 5 to 11.
                StackTraceElement[] elements = new StackTraceElement[Thread.currentThread().getStackTrace().length - 5];//除去5个无用的栈帧
                for (int x = 0; x < elements.length; x++) {
                    // Each pass takes a fresh capture from this same method frame, so its indexes
                    // match the length measured above.
                    elements[x] = Thread.currentThread().getStackTrace()[x + 5];
                }
                // type is always one of the five letters the level methods pass, so the trace gets
                // the same priority as the message it follows.
                switch (type) {
                    case "v":
                        // Casting elements to Object keeps invoke from spreading the array as its
                        // varargs list; the formatter must offer a public
                        // format(StackTraceElement[]) that returns a String.
                        Log.v(TAG, (String) method.invoke(XLogCfg.STACK_TRACE_CLASS.newInstance(), (Object) elements));
                        break;
                    case "d":
                        Log.d(TAG, (String) method.invoke(XLogCfg.STACK_TRACE_CLASS.newInstance(), (Object) elements));
                        break;
                    case "i":
                        Log.i(TAG, (String) method.invoke(XLogCfg.STACK_TRACE_CLASS.newInstance(), (Object) elements));
                        break;
                    case "w":
                        Log.w(TAG, (String) method.invoke(XLogCfg.STACK_TRACE_CLASS.newInstance(), (Object) elements));
                        break;
                    case "e":
                        Log.e(TAG, (String) method.invoke(XLogCfg.STACK_TRACE_CLASS.newInstance(), (Object) elements));
                        break;
                    default:
                        break;
                }
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "在类" + XLogCfg.STACK_TRACE_CLASS.getSimpleName() + "里没有找到format方法");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "在类" + XLogCfg.STACK_TRACE_CLASS.getSimpleName() + "里没有找到访问format方法的权限");
            } catch (InstantiationException e) {
                Log.e(TAG, "该类" + XLogCfg.STACK_TRACE_CLASS.getSimpleName() + "不可以通过newInstance()方法生成对象");
            } catch (InvocationTargetException e) {
                Log.e(TAG, "在类" + XLogCfg.STACK_TRACE_CLASS.getSimpleName() + "里format方法抛出了异常");
            }
        }
    }

    /**
     * 强转数组类型
     *
     * @param object 数组或StringBuilder/StringBuffer
     * @return 转换后的字符串,其他类型返回空串
     */
    private static String format(Object object) {
        // Called only after isCanChangeType returns true, and every exact class it accepts passes
        // one of the instanceof tests, so the empty default is not returned for those inputs.
        String result = "";
        if (object instanceof int[]) {
            // Arrays.toString gives bracketed, comma-separated text, so new int[]{1, 2, 3} becomes
            // [1, 2, 3].
            result = Arrays.toString((int[]) object);
        } else if (object instanceof byte[]) {
            result = Arrays.toString((byte[]) object);
        } else if (object instanceof boolean[]) {
            result = Arrays.toString((boolean[]) object);
        } else if (object instanceof short[]) {
            result = Arrays.toString((short[]) object);
        } else if (object instanceof long[]) {
            result = Arrays.toString((long[]) object);
        } else if (object instanceof float[]) {
            result = Arrays.toString((float[]) object);
        } else if (object instanceof double[]) {
            result = Arrays.toString((double[]) object);
        } else if (object instanceof String[]) {
            // String[] is tested before CharSequence[] because array covariance makes a String[]
            // also an instance of CharSequence[]; both produce the same text.
            result = Arrays.toString((String[]) object);
        } else if (object instanceof CharSequence[]) {
            result = Arrays.toString((CharSequence[]) object);
        } else if (object instanceof Parcelable[]) {
            result = Arrays.toString((Parcelable[]) object);
        } else if (object instanceof StringBuffer) {
            // Builders print their current content; an empty one gives "".
            result = object.toString();
        } else if (object instanceof StringBuilder) {
            result = object.toString();
        }
        return result;
    }

    /**
     * 判断传递的参数是否是可以转型的变量
     *
     * @param object 传递是变量
     * @param <T>    变量类型
     * @return 是否是可以转型的变量
     */
    private static <T> boolean isCanChangeType(T object) {
        // Exact class equality, unlike the instanceof tests in format, so an array of a Parcelable
        // subtype or of a CharSequence other than String does not match and goes to fastjson.
        if (object.getClass() == StringBuilder.class) {
            return true;
        } else if (object.getClass() == StringBuffer.class) {
            return true;
        } else if (object.getClass() == int[].class) {
            return true;
        } else if (object.getClass() == byte[].class) {
            return true;
        } else if (object.getClass() == boolean[].class) {
            return true;
        } else if (object.getClass() == short[].class) {
            return true;
        } else if (object.getClass() == long[].class) {
            return true;
        } else if (object.getClass() == float[].class) {
            return true;
        } else if (object.getClass() == double[].class) {
            return true;
        } else if (object.getClass() == String[].class) {
            return true;
        } else if (object.getClass() == CharSequence[].class) {
            return true;

        } else return object.getClass() == Parcelable[].class;
    }

    /**
     * 判断是否是基本类型
     *
     * @param object 传递的变量
     * @return 是否是基本类型或其包装类、String
     */
    private static <T> boolean isBaseType(T object) {
        // A primitive argument reaches this generic method boxed, so 5 matches Integer.class and
        // prints as 5; the wrapper types and String all print well through string concatenation.
        if (object.getClass() == int.class) {
            return true;
        } else if (object.getClass() == Integer.class) {
            return true;
        } else if (object.getClass() == double.class) {
            return true;
        } else if (object.getClass() == Double.class) {
            return true;
        } else if (object.getClass() == float.class) {
            return true;
        } else if (object.getClass() == Float.class) {
            return true;
        } else if (object.getClass() == short.class) {
            return true;
        } else if (object.getClass() == Short.class) {
            return true;
        } else if (object.getClass() == char.class) {
            return true;
        } else if (object.getClass() == Character.class) {
            return true;
        } else if (object.getClass() == byte.class) {
            return true;
        } else if (object.getClass() == Byte.class) {
            return true;
        } else if (object.getClass() == boolean.class) {
            return true;
        } else if (object.getClass() == Boolean.class) {
            return true;
        } else if (object.getClass() == long.class) {
            return true;
        } else if (object.getClass() == Long.class) {
            return true;
        } else return object.getClass() == String.class;
    }

    /**
     * 保存日志处理文件
     *
     * @param temp 日志内容
     */
    private static void saveLogFile(String TAG, String level, String temp) {
        // The prefix follows the pattern yyyy-MM-dd HH:mm:ss.SSS, then two spaces, the level
        // letter, a slash, the tag and a colon, e.g. "...
        // D/X-Log-Thread(main):MainActivity.onCreate(L:42): ".
        String prefix = TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss.SSS") + "  " + level + "/" + TAG + ": ";//写入的内容前缀
        // The border is switched off for this thread only so the file gets data formatting without
        // a border, then it is restored. Other logging threads keep seeing the shared flag.
        NO_BORDER.set(Boolean.TRUE);//写文件时不加边框
        try {
            // Empty text, as from an empty StringBuilder, writes nothing; the text is run through
            // modify again so file lines also get data formatting.
            if (temp != null && !temp.isEmpty()) {
                //原始日志
                save2Sdcard(prefix + modify(temp) + "\n", "Log", XLogCfg.LOG_FILE_NAME, true);//默认写在尾部
            }
        } finally {
            // Removing the flag in finally clears it even when a write throws, so later tasks on
            // this reused worker thread see no stale value.
            NO_BORDER.remove();
        }
    }

    /**
     * 将数据写入(追加)到SD卡的文件
     *
     * @param content  写入的内容
     * @param fileDir  文件路径
     * @param fileName 文件名字
     * @param isAppend 是否追加
     */
    private static boolean save2Sdcard(String content, String fileDir, String fileName, boolean isAppend) {//注意线程的使用
        // Falls back to the app's internal files folder when isSDcardExsit reports no card; both
        // branches then prune, rotate and append the same way.
        if (!FileUtils.isSDcardExsit()) {//考虑手机没有sdcard
            File dir = new File(InitUtil.mAppContext.getFilesDir().getAbsolutePath() + "/" + fileDir + "/");//非sdcard根目录
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                // Pruning runs before the write; its XLog.e reports run on this writer thread and
                // queue their own file writes behind the current task.
                fileControl(fileDir);//删除多余文件(20个)
                File logFile = new File(dir, fileName);
                // Each write rereads the whole current file to count lines; above 10000 a new name
                // with the current time is stored in the shared LOG_FILE_NAME, so this write and
                // later ones go to the new file.
                if (file2LineCount(logFile) > XLogCfg.FILE_MAX_LINE) {//日志文件超过一万行就切割文件
                    XLogCfg.LOG_FILE_NAME = "%s.log";
                    XLogCfg.LOG_FILE_NAME = String.format(XLogCfg.LOG_FILE_NAME, AndroidUtils.getAppName() + "_" + TimeUtils.getCurrentTime("yyyy_MM_dd_HH_mm_ss"));
                    logFile = new File(dir + "/" + XLogCfg.LOG_FILE_NAME);
                }
                // saveLogFile always passes isAppend as true, so lines are added at the end; the
                // stream creates the file if it is absent.
                FileOutputStream fos = new FileOutputStream(logFile, isAppend);
                try {
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    fos.write(content.getBytes());
                } finally {
                    fos.close();
                }
                return true;
            } catch (Exception e) {//写文件出现异常!!!!
                return false;
            }
        } else {
            try {
                // External path Android/data/<package>/Log, the same folder getLogFile and
                // clearLogFile use.
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + InitUtil.mAppContext.getPackageName() + "/" + fileDir + "/");//路径
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                fileControl(fileDir);//删除多余文件(20个)
                File logFile = new File(dir, fileName);
                if (file2LineCount(logFile) > XLogCfg.FILE_MAX_LINE) {//日志文件超过一万行就切割文件
                    XLogCfg.LOG_FILE_NAME = "%s.log";
                    XLogCfg.LOG_FILE_NAME = String.format(XLogCfg.LOG_FILE_NAME, AndroidUtils.getAppName() + "_" + TimeUtils.getCurrentTime("yyyy_MM_dd_HH_mm_ss"));
                    logFile = new File(dir + "/" + XLogCfg.LOG_FILE_NAME);
                }
                FileOutputStream fos = new FileOutputStream(logFile, isAppend);
                try {
                    fos.write(content.getBytes());
                } finally {
                    fos.close();
                }
                return true;
            } catch (Exception e) {//写文件出现异常!!!!
                return false;
            }
        }
    }

    /**
     * 判断是否进行删除文件操作(最多20个文件的删除)
     *
     * @param fileDir 文件夹路径(文件夹的名字)
     */
    private static void fileControl(String fileDir) {
        if (!FileUtils.isSDcardExsit()) {//手机没有sdcard的逻辑
            File dir = new File(InitUtil.mAppContext.getFilesDir().getAbsolutePath() + "/" + fileDir + "/");//非sdcard根目录
            // Acts only once the folder holds at least FILE_MAX_COUNT entries; listFiles counts
            // subfolders too.
            if (dir.exists() && dir.isDirectory() && dir.listFiles().length >= XLogCfg.FILE_MAX_COUNT) {//文件夹存在且文件数达到上限
                String[] mFileList;
                mFileList = dir.list();
                // Names that share the app-name prefix sort by their yyyy_MM_dd_HH_mm_ss part, so
                // the earliest of them come first and are deleted first.
                Arrays.sort(mFileList);
                // n = length - 20 + 1: with 20 entries one is deleted, leaving 19 so the coming
                // write makes 20; with 23 entries four are deleted.
                for (int x = 0, n = mFileList.length - XLogCfg.FILE_MAX_COUNT + 1; x < n; x++) {//保留目标个数
                    if (new File(dir, mFileList[x]).delete()) {
                        // This XLog.e call runs on the writer thread, so its console line skips
                        // the border and its file copy is queued behind the current write.
                        XLog.e(mFileList[x] + "日志文件删除成功");
                    } else {
                        XLog.e(mFileList[x] + "日志文件删除失败");
                    }
                }
            }
        } else {//手机有sdcard的逻辑
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + InitUtil.mAppContext.getPackageName() + "/" + fileDir + "/");//路径
                // Same pruning as the internal-storage branch, applied to the external Log folder.
                if (dir.exists() && dir.isDirectory() && dir.listFiles().length >= XLogCfg.FILE_MAX_COUNT) {//文件夹存在且文件数达到上限
                    String[] mFileList;
                    mFileList = dir.list();
                    Arrays.sort(mFileList);
                    for (int x = 0, n = mFileList.length - XLogCfg.FILE_MAX_COUNT + 1; x < n; x++) {//保留目标个数
                        if (new File(dir, mFileList[x]).delete()) {
                            XLog.e(mFileList[x] + "日志文件删除成功");
                        } else {
                            XLog.e(mFileList[x] + "日志文件删除失败");
                        }
                    }
                }
            }
    }

    /**
     * 获取file的行数
     *
     * @param file 提供的文件对象
     */
    private static int file2LineCount(File file) {
        int count = 0;
        try {
            // Counts each line that readLine returns; a missing or unreadable file ends in the
            // catch and counts as 0, so a new file is not rotated.
            BufferedReader br = new BufferedReader(new FileReader(file));
            while (br.readLine() != null) {
                count++;
            }
            br.close();
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    /**
     * 开放目录获取接口
     */
    public static File getLogFile() {
        String filePath;
        // Returns the Log folder itself, not a single file, chosen by the same storage test as
        // save2Sdcard; the folder may not exist yet.
        if (FileUtils.isSDcardExsit()) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + InitUtil.mAppContext.getPackageName() + "/Log";
        } else {
            filePath = InitUtil.mAppContext.getFilesDir().getAbsolutePath() + "/Log";
        }
        return new File(filePath);
    }

    /**
     * 开放清空日志接口
     *
     * @return 是否全部删除成功
     */
    public static boolean clearLogFile() {
        if (FileUtils.isSDcardExsit()) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + InitUtil.mAppContext.getPackageName() + "/Log";
            File file = new File(filePath);
            // A missing folder counts as already cleared, so the method returns true.
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (int x = 0; x < files.length; x++) {
                    // Only regular files are deleted; the first failed delete returns false and
                    // leaves any remaining files, whose order follows listFiles.
                    if (files[x].isFile() && !files[x].delete()) {//删除的时候逻辑
                        return false;
                    }
                }
            }
        } else {
            String filePath = InitUtil.mAppContext.getFilesDir().getAbsolutePath() + "/Log";
            File file = new File(filePath);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (int x = 0; x < files.length; x++) {
                    // Same per-file deletion and early false as the external branch, on the
                    // internal Log folder.
                    if (files[x].isFile() && !files[x].delete()) {//删除的时候逻辑
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
