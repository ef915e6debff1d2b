/*
 * Produces a per-device identifier string, caches it in a singleton field, and persists it in
 * preferences and in two hidden files on external storage. A lookup goes in order through the
 * in-memory value, the preference value, the storage files, and only then a new value built from
 * device properties by createCid. getCmid comes in a blocking form that waits at most one second
 * on a worker thread, and a callback form that runs the work on a new thread. setMultiProcess
 * picks the preference store and is read during every lookup.
 */
package com.cmcm.cmbase;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.cmbase.cid.CIDUtils;
import com.cmcm.cmbase.cid.OnResultListener;
import com.cmcm.cmbase.cid.CidFetcher;
import com.cmcm.cmbase.cid.MultiProcessPrefs;
import com.cmcm.cmbase.cid.HashUtils;
import com.cmcm.cmbase.cid.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class CMBase {

    private static final String SDK_VERSION = "1.0.4";

    private static CMBase baseSDK;

    /**
     * Shared result of every lookup. It is volatile so that values written by worker threads are
     * seen by callers.
     */
    private volatile String cid;

    /**
     * Chooses MultiProcessPrefs over PrefsUtils for every read and write of the stored identifier.
     */
    private boolean isMultiProcess;

    /**
     * Double-checked lazy creation: the lock is taken only while the instance is still null.
     */
    public static CMBase getInstance() {
        if (baseSDK == null) {
            synchronized (CMBase.class) {
                if (baseSDK == null) baseSDK = new CMBase();
            }
        }
        return baseSDK;
    }

    private CMBase() {
    }

    /**
     * True only once a lookup has filled the in-memory field. It does not consult preferences or
     * storage.
     */
    public boolean hasCmid() {
        return !TextUtils.isEmpty(cid);
    }

    /**
     * Blocking lookup that returns the cached field, else the preference value, else runs the
     * callable on a new thread and waits up to 1000 ms. On timeout or any failure it falls through
     * and returns the field as it stands, which may still be null. Throws on a null context.
     */
    public String getCmid(final Context context) {
        if (context == null) throw new RuntimeException("parameter empty !");
        if (TextUtils.isEmpty(cid)) {
            String value = getFromSP(context);
            if (TextUtils.isEmpty(value)) {
                try {
                    Callable<String> callable = new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            // The storage probe decides both whether the existing file copy is
                            // read and whether a new value is written back to the two files.
                            boolean canWrite = hasStoragePermissions();
                            if (canWrite) {
                                cid = getSDCid();
                            }
                            if (TextUtils.isEmpty(cid)) {
                                // createCid may deliver its result through the listener rather
                                // than at once, so the field is polled below.
                                createCid(context.getApplicationContext(), new OnResultListener() {
                                    @Override
                                    public void onResult(String value) {
                                        cid = value;
                                    }
                                }, canWrite);

                                //轮询等待结果，每50毫秒一次
                                int testCount = 20;
                                // Stops when the field is set, or when the counter, checked after
                                // each sleep from 20 down to 0, runs out: 21 sleeps, about 1050 ms
                                // in all.
                                while (TextUtils.isEmpty(cid)) {
                                    Thread.sleep(50);
                                    if (testCount-- <= 0)
                                        break;
                                }
                                // Only a non-empty value is persisted. Storage copies are written
                                // to both locations only when the storage probe succeeded.
                                if (!TextUtils.isEmpty(cid)) {
                                    if (isMultiProcess) {
                                        MultiProcessPrefs.putString("sp_base_cid", cid);
                                    } else {
                                        PrefsUtils.putString(context, "sp_base_cid", cid);
                                    }
                                    if (canWrite) {
                                        saveSDCid(0, cid);
                                        saveSDCid(1, cid);
                                    }
                                }
                                return cid;
                            } else {
                                // A value found in storage is copied into preferences so the next
                                // lookup stops at getFromSP.
                                if (isMultiProcess) {
                                    MultiProcessPrefs.putString("sp_base_cid", cid);
                                } else {
                                    PrefsUtils.putString(context, "sp_base_cid", cid);
                                }
                                return cid;
                            }
                        }
                    };

                    FutureTask<String> future = new FutureTask<String>(callable);
                    Thread thread = new Thread(future);
                    thread.start();

                    // Blocks the calling thread for at most 1000 ms. A TimeoutException lands in
                    // the catch below, and the worker thread keeps running and may still set the
                    // field later.
                    cid = future.get(1000, TimeUnit.MILLISECONDS);
                    return cid;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                cid = value;
            }
        }
        return cid;
    }

    /**
     * Reads the stored identifier, defaulting to null. In multi-process mode it first initialises
     * MultiProcessPrefs with the application context. Both getCmid forms call this before any
     * MultiProcessPrefs write, so init always comes first.
     */
    private String getFromSP(Context context) {
        String value;
        if (isMultiProcess) {
            MultiProcessPrefs.init(context.getApplicationContext());
            value = MultiProcessPrefs.getString("sp_base_cid", null);
        } else {
            value = PrefsUtils.getString(context, "sp_base_cid", null);
        }
        return value;
    }

    /**
     * Callback lookup in the same order as the blocking form but with no timeout. It throws on a
     * null context or listener. Cached and preference hits call the listener at once on the
     * calling thread. Otherwise a new thread does the work and the listener receives the
     * identifier or null.
     */
    public void getCmid(final Context context, final OnResultListener listener) {
        if (context == null || listener == null) {
            throw new RuntimeException("parameter empty !");
        }
        if (TextUtils.isEmpty(cid)) {
            String value = getFromSP(context);

            if (TextUtils.isEmpty(value)) {
                // Captured before switching threads so callBackResult can return to the main
                // thread when the caller was on it.
                final boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean canWrite = hasStoragePermissions();
                        if (canWrite) {
                            cid = getSDCid();
                        }
                        if (TextUtils.isEmpty(cid)) {
                            createCid(context.getApplicationContext(), new OnResultListener() {
                                @Override
                                public void onResult(final String value) {
                                    // An empty result from createCid is reported as null and
                                    // nothing is stored.
                                    if (!TextUtils.isEmpty(value)) {
                                        cid = value;
                                        if (isMultiProcess) {
                                            MultiProcessPrefs.putString("sp_base_cid", cid);
                                        } else {
                                            PrefsUtils.putString(context, "sp_base_cid", cid);
                                        }
                                        if (canWrite) {
                                            saveSDCid(0, cid);
                                            saveSDCid(1, cid);
                                        }
                                        callBackResult(isMainThread, listener, value);

                                    } else {
                                        callBackResult(isMainThread, listener, null);
                                    }
                                }
                            }, canWrite);

                        } else {
                            // The value came from a storage file, so only preferences are updated
                            // before reporting.
                            if (isMultiProcess) {
                                MultiProcessPrefs.putString("sp_base_cid", cid);
                            } else {
                                PrefsUtils.putString(context, "sp_base_cid", cid);
                            }
                            callBackResult(isMainThread, listener, cid);
                        }
                    }
                }).start();

            } else {
                this.cid = value;
                listener.onResult(cid);
            }
            return;
        }
        listener.onResult(cid);
    }

    /**
     * Posts the listener call to the main looper when the original caller was on the main thread.
     * Otherwise it calls the listener directly on the current thread.
     */
    private void callBackResult(boolean isMainThread, final OnResultListener listener, final String result) {
        if (isMainThread) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
        } else {
            listener.onResult(result);
        }
    }

    /**
     * Writes HashUtils.hash of cid followed by cid to .cba.qz inside a .qz directory. For fileType
     * 0 that directory is under the storage root; for fileType 1 it is under the Android
     * subdirectory. Does nothing unless storage is mounted read/write, and all exceptions are
     * printed and swallowed.
     */
    private void saveSDCid(int fileType, String cid) {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            FileLock lock = null;
            try {
                File sdcard = Environment.getExternalStorageDirectory();
                if (fileType == 1) {
                    sdcard = new File(sdcard, "Android");
                    if (!sdcard.exists()) {
                        sdcard.mkdir();
                    }
                }
                File dir = new File(sdcard.getAbsolutePath() + File.separator + ".qz");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File f = new File(dir + File.separator + ".cba.qz");
                if (!f.exists()) {
                    f.createNewFile();
                }
                // Opening the stream without append truncates the file before the lock is taken.
                fos = new FileOutputStream(f);
                try {
                    // Exclusive channel lock held during the write. If locking fails, the content
                    // is not written.
                    lock = fos.getChannel().lock();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(lock != null) {
                    String value = HashUtils.hash(cid) + cid;
                    fos.write(value.getBytes());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                // The lock is released before the stream is closed.
                if(lock != null) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Builds a prefixed value from whatever is available. A non-empty CidFetcher result gives b
     * plus its hash. Otherwise a non-empty serial gives c with getRandom(6) mixed into the hash
     * when storage is writable, or d without it. With no serial, it gives e plus a UUID when
     * writable, else null. The random and UUID forms are produced only when they can also be saved
     * to the storage files.
     */
    private void createNoAid(Context context, final OnResultListener listener, final boolean canWrite) {
        CidFetcher.fetch(context, new OnResultListener() {
            @Override
            public void onResult(String value) {
                if (TextUtils.isEmpty(value)) {
                    String serial = CIDUtils.getBuidSerial();
                    if (TextUtils.isEmpty(serial)) {
                        if (canWrite) {
                            listener.onResult("e" + CIDUtils.getUUID());
                        } else {
                            listener.onResult(null);
                        }
                    } else {
                        if (canWrite) {
                            listener.onResult("c"
                                    + HashUtils.hash(serial + CIDUtils.getModel() + CIDUtils.getBrand() + CIDUtils.getRandom(6)));
                        } else {
                            listener.onResult("d" + HashUtils.hash(serial + CIDUtils.getModel() + CIDUtils.getBrand()));
                        }
                    }
                } else {
                    listener.onResult("b" + HashUtils.hash(value));
                }
            }
        });
    }

    /**
     * From Android O (API 26) on, always goes through createNoAid. Below that, a non-empty Android
     * ID yields a plus the hash of Android ID, serial, model and brand, reported to the listener
     * at once.
     */
    private void createCid(Context context, final OnResultListener listener, final boolean canWrite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNoAid(context, listener, canWrite);
        } else {
            String androidId = CIDUtils.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                listener.onResult("a"
                        + HashUtils.hash(androidId + CIDUtils.getBuidSerial() + CIDUtils.getModel() + CIDUtils.getBrand()));
            } else {
                createNoAid(context, listener, canWrite);
            }
        }
    }

    /**
     * Reads both storage copies and, when only one exists, copies it to the other location.
     * Read-only media still allow reading. When both exist the Android copy wins: a root file
     * holding X and an Android file holding Y return Y. Returns null when storage is unavailable
     * or neither file exists.
     */
    private String getSDCid() {
        String sdCid = null;
        String sdState = Environment.getExternalStorageState();
        if(sdState.equals(Environment.MEDIA_MOUNTED) || sdState.endsWith(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            File sd = Environment.getExternalStorageDirectory();
            File sdcard_cid = new File(sd.getAbsolutePath() + File.separator +	".qz" + File.separator + ".cba.qz");
            File sdcard_google_cid = new File(sd.getAbsolutePath() + File.separator + "Android"
                    + File.separator + ".qz" + File.separator  + ".cba.qz");

            String cid = null;
            if(sdcard_cid.exists()) {
                cid = CIDUtils.getFileStr(sdcard_cid);
            }
            String cid_google = null;
            if(sdcard_google_cid.exists()) {
                cid_google = CIDUtils.getFileStr(sdcard_google_cid);
            }

            if(cid != null) {
                // A missing Android copy is filled from the root copy.
                if(cid_google == null) {
                    //写入文件到android
                    saveSDCid(1, cid);
                    sdCid = cid;
                } else {
                    sdCid = cid;
                }
            }
            // Checked second, so when both copies exist cid_google overwrites the root value in
            // sdCid.
            if(cid_google != null) {
                if(cid == null) {
                    //写入文件到SD卡
                    saveSDCid(0, cid_google);
                    sdCid = cid_google;
                } else {
                    sdCid = cid_google;
                }
            }

        }
        return sdCid;
    }

    /**
     * Probes writability by creating and deleting .temp.temp at the storage root. Returns false
     * when storage is not mounted, when the file already exists so createNewFile returns false, or
     * on an IOException.
     */
    public boolean hasStoragePermissions() {
        String storageState = Environment.getExternalStorageState();
        //判断是否有SD卡
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {

            File sdcard = Environment.getExternalStorageDirectory();
            File temp = new File(sdcard, ".temp.temp");
            try {
                if (temp.createNewFile()) {
                    temp.delete();
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    public boolean isMultiProcess() {
        return isMultiProcess;
    }

    /**
     * Read at each lookup. Set it before the first getCmid so that reads and writes go to the same
     * store.
     */
    public void setMultiProcess(boolean multiProcess) {
        isMultiProcess = multiProcess;
    }

    public String getSDKVersion(){
        return SDK_VERSION;
    }

}
