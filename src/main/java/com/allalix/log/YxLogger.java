/*
 * Holds the process-wide logging setup as a single eagerly created instance. init captures the
 * application context, a private SharedPreferences store, the flags and the identity values from
 * the template, then installs XLog with a YxFilePrinter, plus an Android console printer when
 * debug is on. The file name generator and BackupStrategy3 call back into this instance for
 * version, device, user and event code whenever a file is named or checked. init must therefore
 * run before logging, and before forceBackup or the upload-flag methods, since those read fields
 * set only there. When no network manager is passed, a shared one keyed "test" is configured and
 * used instead.
 */
package com.allalix.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;
import com.allalix.hfs.net.interceptors.DebugUrlInterceptor;
import com.allalix.log.backup.BackupStrategy3;
import com.allalix.log.extension.YxFilePrinter;
import com.allalix.log.extension.YxLogFlattener;
import com.allalix.log.utils.FileUtils;
import com.allalix.log.wrapper.BaseLogTemplate;
import com.allalix.log.wrapper.DefaultEventLogTemplate;
import com.allalix.log.wrapper.LogWrapper;
import com.allalix.network.NetworkConfig;
import com.allalix.network.YxNetworkManager;

import java.io.File;

public final class YxLogger {

    public static final String SEPARATOR = "-";
    public static final String ID_SEPARATOR = "&";
    public static final String EXT_WRITING = ".ing";
    public static final String EXT_FULL = ".full";
    public static final String EXT_UPLOADING = ".upd";
    private static final String DEFAULT_VALUE = "0";
    private static final String DEFAULT_VALUE_2 = "0";
    private static final String DEFAULT_VALUE_3 = "0";
    private static final long TIMEOUT_SECONDS = 30;
    private static final long UPLOAD_TIMEOUT_SECONDS = 30;

    private static final YxLogger instance = new YxLogger();

    private Context appContext;
    public boolean debug;
    private boolean enabled;
    private String appId = "";
    private String userId = "";
    private String logDir;
    private BaseLogTemplate template;
    /**
     * Set in init: either the manager passed in or the shared "test" instance, so it is non-null
     * after init returns.
     */
    public YxNetworkManager networkManager;
    private BackupStrategy3 backupStrategy;
    /**
     * Assigned only in init, so markLogUploaded and isLogUploaded need init to have run first.
     */
    private SharedPreferences prefs;

    public static YxLogger getInstance() {
        return instance;
    }

    /**
     * The version becomes a string key holding true, e.g. 42 stores "42" = true; apply writes
     * asynchronously, and isLogUploaded reads the same key with default false.
     */
    public void markLogUploaded(long version) {
        prefs.edit().putBoolean(version + "", true).apply();
    }

    public Context getContext() {
        return this.appContext;
    }

    /**
     * Read from the template on every call, so a changed event code shows up in the next file
     * name; null or empty (TextUtils.isEmpty covers both) falls back to "0".
     */
    public String getEventCode() {
        String code = "0";
        if (this.template != null) {
            String str = this.template.getEventCode();
            if (!TextUtils.isEmpty(str)) {
                code = str;
            }
        }
        return code;
    }

    public String getLogDir() {
        return logDir;
    }

    /**
     * Like getEventCode, this falls back to DEFAULT_VALUE_2 when there is no template or its value
     * is empty.
     */
    public String getDeviceId() {
        String id = DEFAULT_VALUE_2;
        if (this.template != null) {
            String str = this.template.getDeviceId();
            if (!TextUtils.isEmpty(str)) {
                id = str;
            }
        }
        return id;
    }

    public String getAppVersion() {
        String id = DEFAULT_VALUE_3;
        if (this.template != null) {
            String str = this.template.getAppVersion();
            if (!TextUtils.isEmpty(str)) {
                id = str;
            }
        }
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void checkEnabled() {
        if (!enabled){

        }
    }

    /**
     * Only raises the pending flag; the file is renamed and uploaded when the printer's next
     * marker-tagged write asks the strategy whether to back up.
     */
    public void forceBackup() {
        backupStrategy.requestBackup();
    }

    public boolean isLogUploaded(long version) {
        return prefs.getBoolean(version + "", false);
    }

    public String getUserId() {
        return this.userId;
    }

    public String getAppId() {
        return this.appId;
    }

    public void init(Context context, boolean debug, BaseLogTemplate t, boolean enabled,
            YxNetworkManager manager) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to a shorter-lived context.
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences("YxLoggerV3SP", Context.MODE_PRIVATE);
        this.debug = debug;
        this.enabled = enabled;
        this.template = t;
        this.networkManager = manager;
        // appId and userId are copied once here, unlike version, device and event code, which are
        // re-read from the template on each call.
        if (this.template != null) {
            appId = this.template.getAppId();
            userId = this.template.getUserId();
        }
        // Logs go to a "bossLog" folder inside the app's private files directory; the printer
        // creates it if it is absent.
        logDir = new File(appContext.getFilesDir(), "bossLog").getAbsolutePath();
        // 调试时输出 VERBOSE(2) 及以上，否则只输出 ERROR(6)
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(debug ? 2 : 6)
                .tag("YX_TAG")
                .build();

        // This same object is passed as both the backup strategy and the backup callback, so the
        // pending flag set by forceBackup is cleared in onBackupReady.
        backupStrategy = new BackupStrategy3(this);
        DefaultEventLogTemplate eventLogTemplate = new DefaultEventLogTemplate(appContext);

        YxFilePrinter filePrinter = new YxFilePrinter.Builder(this.logDir)
                .setNameGenerator(createFileNameGenerator(this.logDir))
                .setBackupStrategy(backupStrategy)
                .setBackupCallback(backupStrategy)
                .setFlattener(new YxLogFlattener(new LogWrapper(this.template, eventLogTemplate)))
                .build();
        // XLog.init is global; in debug each entry also goes to the Android console, otherwise
        // only to the file printer.
        if (debug) {
            XLog.init(config, new AndroidPrinter(), filePrinter);
        } else {
            XLog.init(config, filePrinter);
        }
        if (networkManager == null) {
            YxNetworkManager.getInstance("test").init(context, debug);
            NetworkConfig networkConfig = new NetworkConfig.Builder(context, debug)
                    .addInterceptor(
                            new HeadInterceptor(debug))
                    .addInterceptor(new DebugUrlInterceptor())
                    .build();

            YxNetworkManager.getInstance("test").setConfig(!debug, networkConfig);

            networkManager = YxNetworkManager.getInstance("test");
        }
    }

    /**
     * Builds the names of new .ing files; the printer asks for a name only when it needs a new
     * file.
     */
    private FileNameGenerator createFileNameGenerator(final String pathName) {
        return new FileNameGenerator() {
            boolean firstCall = true;

            @Override
            public String generateFileName(int logLevel, long timestamp) {
                // Example: version "1.2", device "d1", user "u9", event "0", timestamp 1000 gives
                // "1.2-d1-u9&0-1000.ing".
                String fileName = getAppVersion()
                        + SEPARATOR
                        + getDeviceId()
                        + SEPARATOR
                        + userId
                        + ID_SEPARATOR
                        + getEventCode()
                        + SEPARATOR
                        + timestamp + EXT_WRITING;
                // On the first request only, an existing .ing file found by
                // FileUtils.findIngFileName is reused so an earlier unfinished file keeps growing.
                // Such a name lacks the current timestamp, so the printer skips its base record.
                if (firstCall) {
                    firstCall = false;
                    String last = FileUtils.findIngFileName(pathName);
                    if (last != null) {
                        fileName = last;
                    }
                }
                return fileName;
            }

            // Returning false means the name is not regenerated per entry; a new name is requested
            // only when the printer creates a file.
            @Override
            public boolean isFileNameChangeable() {
                return false;
            }
        };
    }
}
