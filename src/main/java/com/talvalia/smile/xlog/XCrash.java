/*
 * Installs itself as the process-wide handler for uncaught exceptions and writes each crash as a
 * text report in a Crash folder. The folder is on external storage when FileUtils reports it
 * present, and in the app's internal files directory otherwise. initCatchCrash must run first: it
 * remembers the previous handler and fixes the report file name for this run. On a crash,
 * uncaughtException builds the report from CrashModel and the stack trace, prunes old reports,
 * appends the new one, and then passes the crash on to the previous handler or kills the process.
 * getCrashFile and clearCrashFile expose and empty the same folder.
 */
package com.talvalia.smile.xlog;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Process;

import com.talvalia.smile.utils.AndroidUtils;
import com.talvalia.smile.utils.FileUtils;
import com.talvalia.smile.utils.InitUtil;
import com.talvalia.smile.utils.TimeUtils;
import com.talvalia.smile.xlog.formatter.XFileFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;

/**
 * 崩溃日志
 */
public class XCrash implements Thread.UncaughtExceptionHandler {

    /**
     * One shared instance, created lazily by getInstance.
     */
    @SuppressLint("StaticFieldLeak")
    private static XCrash mInstance;

    /**
     * Starts as a pattern with one %s; initCatchCrash replaces it with the finished name, so
     * afterwards it holds no %s and a later call leaves the name unchanged.
     */
    private static String CRASGFILENAME = "%s.crash";
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    public static XCrash getInstance() {

        if (mInstance == null) {
            mInstance = new XCrash();
        }

        return mInstance;
    }

    /**
     * 初始化异常捕获
     *
     * @param onCommit
     */
    public void initCatchCrash(xOnCommit onCommit) {
        // Skipping the save when this object is already installed keeps it from storing itself as
        // the previous handler, which would make uncaughtException call itself over and over.
        if (Thread.getDefaultUncaughtExceptionHandler() != this)
            mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        //使用应用名和当前时间命名,如:应用名_yyyy_MM_dd_HH_mm_ss.crash
        CRASGFILENAME = String.format(CRASGFILENAME, AndroidUtils.getAppName() + "_" + TimeUtils.getCurrentTime("yyyy_MM_dd_HH_mm_ss"));
        // onCommit receives the crash folder and the XLog log file once installation is done; a
        // null callback is simply skipped.
        if (onCommit != null)
            onCommit.commit(getCrashFile(), XLog.getLogFile());
    }

    public void uninitCatchCrash() {
        // Only forgets the previous handler; this object stays installed, so a later crash is
        // still saved and then ends in killProcess.
        mDefaultCrashHandler = null;
    }

    /**
     * 获取未捕获的异常日志文件
     *
     * @return 崩溃日志所在目录
     */
    public  File getCrashFile() {
        // Returns the folder, not a single report; the path matches where save2Sdcard writes when
        // fileDir is "Crash".
        String filePath;
        if (FileUtils.isSDcardExsit()) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + InitUtil.mAppContext.getPackageName() + "/Crash/";
        } else {
            filePath = InitUtil.mAppContext.getFilesDir().getAbsolutePath() + "/Crash/";
        }

        return new File(filePath);
    }

    /**
     * 清理日志
     *
     * @return 有文件删除失败时返回false
     */
    public boolean clearCrashFile() {
        // Deletes only the plain files directly inside the folder and stops at the first failed
        // delete, so files after it remain; a missing folder counts as success.
        if (FileUtils.isSDcardExsit()) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + InitUtil.mAppContext.getPackageName() + "/Crash");
            if (!file.exists() || !file.isDirectory())
                return true;
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File item = files[i];
                if (item.isFile()) {
                    if (!item.delete())
                        return false;
                }
            }
        } else {

            File file = new File(InitUtil.mAppContext.getFilesDir().getAbsolutePath() + "/Crash");
            if (!file.exists() || !file.isDirectory())
                return true;
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File item = files[i];
                if (item.isFile()) {
                    if (!item.delete())
                        return false;
                }
            }
        }

        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // Saving comes first, so the report is on disk before control passes to the previous
        // handler or the process is killed.
        handleException(ex);

        ex.printStackTrace();

        // With no previous handler, nothing else ends the process, so it is killed here.
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(thread, ex);
        } else {
            //如果自己处理了异常，则不会弹出错误对话框，则需要手动退出app
            Process.killProcess(Process.myPid());
        }

    }

    /**
     * 处理异常
     *
     * @param ex
     */
    private void handleException(Throwable ex) {
        String content = fomatCrashInfo(ex);

        // 保存到本地
        save2Sdcard(content, "Crash", CRASGFILENAME, true);
    }

    /**
     * 异常信息的封装
     *
     * @param ex
     * @return 格式化后的崩溃信息
     */
    private String fomatCrashInfo(Throwable ex) {

        // Built here, so its log time marks the moment of the crash.
        CrashModel mModel = new CrashModel();
        final String lineSeparator = "\r\n";
        //拼凑 异常信息
        String dump;
        String crashDump;
        String exception;
        StringBuilder sb = new StringBuilder();
        exception = "exception:" + ex.toString();

        final Writer info = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(info);
        // 没有cause时打印异常本身的堆栈
        Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
        cause.printStackTrace(printWriter);
        dump = info.toString();
        crashDump = "crashDump:{\t" + dump + "}";
        printWriter.close();

        // Report order: time, version name, version code, OS, vendor, model, Android id and serial
        // number, then the exception line and the dump, separated by CRLF.
        sb.append(mModel.getLogTime()).append(lineSeparator);
        sb.append(mModel.getAppVerName()).append(lineSeparator);
        sb.append(mModel.getAppVerCode()).append(lineSeparator);
        sb.append(mModel.getOsVer()).append(lineSeparator);
        sb.append(mModel.getVendor()).append(lineSeparator);
        sb.append(mModel.getModel()).append(lineSeparator);
        sb.append(mModel.getAndroidId()).append(lineSeparator);
        sb.append(mModel.getDeviceSerialno()).append(lineSeparator);
        sb.append(exception).append(lineSeparator);
        sb.append(crashDump);

        // 使用自定义的日志格式化器
        return new XFileFormatter().format(sb.toString());
    }


    /**
     * 将异常信息保存
     *
     * @param content
     * @param fileDir
     * @param fileName
     * @param isAppend
     * @return 保存成功返回true
     */
    private boolean save2Sdcard(String content, String fileDir, String fileName, boolean isAppend) {

        // Both branches take the same steps: create the folder, prune it, then write. They differ
        // only in the base path.
        if (!FileUtils.isSDcardExsit()) {
            File dir = new File(InitUtil.mAppContext.getFilesDir().getAbsolutePath() + "/" + fileDir + "/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                //清理文件
                fileControl(fileDir);

                File logFile = new File(dir, fileName);
                FileOutputStream fos = new FileOutputStream(logFile, isAppend);
                //将字符串转换为字节流写入文件中
                fos.write(content.getBytes());
                fos.close();
            } catch (Exception e) {
                // An I/O failure is reported as false instead of being thrown, so saving does not
                // raise a second exception inside the crash handler.
                return false;
            }
        } else {
            try {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/data/" + InitUtil.mAppContext.getPackageName() + "/"+ fileDir + "/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                //清理文件
                fileControl(fileDir);

                File file = new File(dir, fileName);
                FileOutputStream fos = new FileOutputStream(file, isAppend);
                fos.write(content.getBytes());
                fos.close();
            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }

    /**
     * 清理文件
     */
    private void fileControl(String fileDir) {
        if (!FileUtils.isSDcardExsit()) {
            File dir = new File(InitUtil.mAppContext.getFilesDir().getAbsolutePath() + "/" + fileDir + "/");

            boolean exists = dir.exists();
            boolean isDirectory = dir.isDirectory();
            // Pruning starts only when the folder holds more than 20 entries; the names are sorted
            // as strings, and the lowest ones are removed first.
            if (exists && isDirectory && dir.listFiles().length > 20) {
                String[] result = dir.list();
                Arrays.sort(result);
                // One more than the excess is removed, so the new report brings the count back to
                // 20: with 25 entries, 25 - 20 + 1 = 6 are deleted, 19 remain, and the write makes
                // 20.
                int deleteCount = result.length - 20 + 1;
                for (int i = 0; i < deleteCount; i++) {
                    File f = new File(dir, result[i]);
                    boolean b = f.delete();
                    // A failed delete is only logged, and the loop goes on with the next name.
                    if (b) {
                        XLog.i(result[i] + "Crash文件删除成功");
                    } else {
                        XLog.i(result[i] + "Crash文件删除失败");
                    }
                }
            }
        } else {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/data/" + InitUtil.mAppContext.getPackageName() + "/"+ fileDir + "/");
            boolean exists = dir.exists();
            boolean isDirectory = dir.isDirectory();
            // Same pruning as above, applied to the folder on external storage.
            if (exists && isDirectory && dir.listFiles().length > 20) {
                String[] result = dir.list();
                Arrays.sort(result);
                int deleteCount = result.length - 20 + 1;
                for (int i = 0; i < deleteCount; i++) {
                    File f = new File(dir, result[i]);
                    boolean b = f.delete();
                    if (b) {
                        XLog.i(result[i] + "Crash文件删除成功");
                    } else {
                        XLog.i(result[i] + "Crash文件删除失败");
                    }
                }
            }
        }
    }

}
