/*
 * Fetches promotion data for each Scene from the server and keeps the latest non-empty result for
 * each scene in memory. getData reuses one PushRequest per Scene, passes results to the caller's
 * DataLoadedCallback, caches them by scene id and stores the returned update time on the Scene.
 * The keyboard scene works in steps: preLoadDataForKeyboardScene fills the cache asynchronously,
 * getDataForKeyboardScene reads the cache and records the item count, and getIndex then cycles
 * through that count. submitInfo sends a report through the PushRequest used most recently.
 */
package cmcm.commercial.push;

import android.util.SparseArray;

import cmcm.commercial.push.entity.InternalDataBean;
import cmcm.commercial.push.entity.Scene;

import com.android.inputmethod.latin.common.CollectionUtils;
import com.ksmobile.common.annotation.RemoteConfig;

import java.util.HashMap;
import java.util.List;

public class InternalPushManager {

    private PushRequest mPushRequest;

    /**
     * Cursor for getIndex; starting at -1 makes the first call return 0.
     */
    private int mIndex = -1;

    /**
     * Item count of the cached keyboard scene data, set only by getDataForKeyboardScene; while it
     * is 0, getIndex returns -1.
     */
    private int mDataSize;

    /**
     * Maps scene id to the last loaded data; an entry is written only when a load returns code 2
     * with a non-empty data list.
     */
    private HashMap<Integer, InternalDataBean> mCache = new HashMap<>();

    private HashMap<Scene, PushRequest> mPushRequestMap = new HashMap<>();

    private InternalPushManager() {

    }

    public static InternalPushManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen exactly once.
     */
    private static final class InstanceHolder {
        private static final InternalPushManager instance = new InternalPushManager();
    }

    private void getData(final Scene scene, final DataLoadedCallback callback) {
        // One PushRequest is kept and reused for each Scene; mPushRequest is also left pointing at
        // it, and submitInfo reads it later.
        if (mPushRequestMap.get(scene) == null) {
            mPushRequest = new PushRequest(scene);
            mPushRequestMap.put(scene, mPushRequest);
        } else {
            mPushRequest = mPushRequestMap.get(scene);
        }
        mPushRequest.request(new PushRequest.DataCallback() {
            @Override
            public void onDataLoaded(SparseArray<InternalDataBean> result, int code) {
                // If code is 2 but this scene has no entry or its data list is empty, neither the
                // callback nor the cache is touched; any other code goes to the callback with null
                // data.
                if (code == 2) {
                    if (result != null && result.size() > 0) {
                        InternalDataBean data = result.get(scene.getsId());
                        if (data != null && !CollectionUtils.isNullOrEmpty(data.getDatas())) {
                            if (callback != null) {
                                callback.onDataLoaded(data, code);
                            }
                            mCache.put(scene.getsId(), data);
                            // The stored update time is sent as update_time by the next request
                            // for this scene.
                            scene.setUpdateTime(data.getUpdatetime());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onDataLoaded(null, code);
                    }
                }
            }
        });
    }

    public void preLoadDataForKeyboardScene() {
        if (RemoteConfig.getPushSwitch() == 0) {
            return;
        }

        getData(Scene.KEYBOARDSETTINGS, null);
    }

    public InternalDataBean getDataForKeyboardScene() {
        if (RemoteConfig.getPushSwitch() == 0) {
            return null;
        }

        // 检测缓存
        Scene scene = Scene.KEYBOARDSETTINGS;
        InternalDataBean internalData = mCache.get(scene.getsId());
        // With nothing cached yet (no successful load, or the preload was never run), this returns
        // null and starts no load.
        if (internalData == null) {
            return null;
        }
        List<InternalDataBean.DatasBean> datas = internalData.getDatas();
        if (datas == null) {
            preLoadDataForKeyboardScene();
        }
        if (datas == null) {
            mDataSize = 0;
        } else {
            mDataSize = datas.size();
        }
        return internalData;

    }

    public int getIndex() {
        if (mDataSize == 0) {
            return -1;
        }
        // Wraps around: with mDataSize 3 and mIndex -1, successive calls return 0, 1, 2, 0.
        if ((mIndex + 1) >= mDataSize) {
            mIndex = 0;
        } else {
            mIndex++;
        }
        return mIndex;
    }

    public void getDataForThemeCenter(final DataLoadedCallback
                                              callback) {
        getData(Scene.THEMECENTER, callback);
    }

    public void getDataForGP(final DataLoadedCallback
                                     callback) {
        getData(Scene.GPSCENE, callback);
    }

    public void submitInfo(InternalDataBean.DatasBean bean, Scene scene, int action,
                           String config_id, final PushSubmitCallback callback) {
        // A new request for the given scene is created only when no data load has happened yet.
        // Otherwise the request of the scene loaded last is used, and the scene argument still
        // goes into the report body.
        if (mPushRequest == null) {
            mPushRequest = new cmcm.commercial.push.PushRequest(scene);
        }
        mPushRequest.submitReport(bean, action, scene, config_id, new
                cmcm.commercial.push.PushRequest.ReportCallback() {
                    @Override
                    public void onSubmitResult(String result) {
                        if (callback != null) {
                            callback.onSubmitResult(result);
                        }
                    }
                });
    }

    public interface DataLoadedCallback {
        /**
         * @param data 请求成功时返回对应场景的数据，否则为空
         * @param code 错误码，1-服务器返回的数据为空或状态码非0，2-请求成功，3-请求失败或Json解析发生异常
         */
        void onDataLoaded(InternalDataBean data, int code);
    }

    public interface PushSubmitCallback {
        void onSubmitResult(String result);
    }
}
