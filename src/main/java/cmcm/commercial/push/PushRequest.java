/*
 * Sends the push data request and the action report as JSON POSTs through HttpManager, and turns
 * the data response into InternalDataBean objects keyed by scene. request fills device and scene
 * fields in buildRequestParams, enqueues the call, and routes every outcome through parseResponse,
 * which reports code 1, 2 or 3 to the DataCallback. submitReport copies an item and an action into
 * an InternalSubmitBean, wraps it with device fields in buildSubmitParams, and passes the HTTP
 * response message to the ReportCallback. Each build reads device fields from a new
 * DeviceInfoImpl, using the Context taken at construction.
 */
package cmcm.commercial.push;

import android.content.Context;
import android.util.SparseArray;

import cmcm.commercial.push.entity.DeviceInfo;
import cmcm.commercial.push.entity.DeviceInfoImpl;
import cmcm.commercial.push.entity.InternalDataBean;
import cmcm.commercial.push.entity.InternalSubmitBean;
import cmcm.commercial.push.entity.Scene;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ksmobile.common.http.HttpManager;
import com.ksmobile.common.http.annotation.ExtraConfig;
import com.ksmobile.keyboard.commonutils.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PushRequest {

    private static String pushReportUrl = "https://pushreport.example";
    private static String pushApiUrl = "https://pushapi.example";

    /**
     * Holds only the scene passed to the constructor; buildRequestParams still loops over it to
     * form the scenes array.
     */
    private ArrayList<Scene> scenes = new ArrayList<>();
    private Context context;

    protected PushRequest(Scene scene) {
        scenes.add(scene);
        context = ServiceLocator.getInstance().getContext();
    }

    protected void request(final PushRequest.DataCallback callback) {
        PushRequest.PushApi pushApi = HttpManager.getInstance().create(pushApiUrl,
                PushRequest.PushApi.class);
        // Out-parameters filled by buildRequestParams: index 0 holds the pid and index 1 the scene
        // id, and both are also sent as the pid and scenes_id query values.
        String[] params = new String[2];
        JSONObject jsonObject = buildRequestParams(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        HttpManager.getInstance().enqueue(pushApi.postPush(body, params[0], params[1]),
                new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call,
                                           Response<JsonObject> response) {
                        // A failed HTTP status and a network failure both pass null, so
                        // parseResponse throws on its first read and reports code 3; a successful
                        // status with a null body ends the same way.
                        if (response.isSuccessful()) {
                            JsonObject result = response.body();
                            parseResponse(result, callback);
                        } else {
                            parseResponse(null, callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                        parseResponse(null, callback);
                    }
                });

    }

    protected void submitReport(InternalDataBean.DatasBean bean, int action, Scene
            scene, String config_id, final PushRequest.ReportCallback callback) {
        PushRequest.ReportApi reportApi = HttpManager.getInstance().create(pushReportUrl,
                PushRequest.ReportApi.class);
        InternalSubmitBean submitBean = buildSubmitBean(bean, action, config_id);
        JSONObject jsonObject = buildSubmitParams(submitBean, action, scene);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        HttpManager.getInstance().enqueue(reportApi.postProduct(body), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // response.message() is the HTTP status text, and it is passed on whether or not
                // the status was a success.
                callback.onSubmitResult(response.message());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Turns the body into a result code: msgcode 0 with entries gives 2; msgcode 0 with an empty
     * resource array, or any nonzero msgcode, gives 1; any exception, including a null body or a
     * missing field, gives 3.
     */
    private void parseResponse(JsonObject result, PushRequest.DataCallback callback) {
        int size;
        try {
            int errorcode = result.get("msgcode").getAsInt();
            if (errorcode == 0) {
                JsonArray jsonArray = result.get("resource").getAsJsonArray();
                if (jsonArray == null || (size = jsonArray.size()) == 0) {
                    callback.onDataLoaded(null, 1);
                } else {
                    SparseArray<InternalDataBean> data = new SparseArray<>();
                    for (int i = 0; i < size; i++) {
                        JsonObject sceneJson = jsonArray.get(i).getAsJsonObject();
                        if (sceneJson != null) {
                            InternalDataBean bean = new Gson().fromJson(sceneJson.toString(),
                                    InternalDataBean.class);
                            if (bean != null) {
                                // Keyed by the parsed scene id: objects with scene_id "1" and "3"
                                // give keys 1 and 3. A missing or non-numeric scene_id maps to key
                                // 0, and a repeated id keeps the later object.
                                data.put(bean.getSceneID(), bean);
                            }
                        }
                    }
                    callback.onDataLoaded(data, 2);
                }

            } else {
                callback.onDataLoaded(null, 1);
            }
        } catch (Exception e) {
            callback.onDataLoaded(null, 3);
            e.printStackTrace();
        }
    }

    private JSONObject buildRequestParams(String[] params) {
        JSONObject jsObj = new JSONObject();
        DeviceInfo deviceInfo = new DeviceInfoImpl(context);
        try {
            // Numbers are turned into strings with String.valueOf. If an exception occurs partway,
            // the object is still returned with the fields put so far.
            jsObj.put("protol_ver", String.valueOf(deviceInfo.getProtocolVer()));
            params[0] = String.valueOf(deviceInfo.getPid());
            jsObj.put("pid", params[0]);
            jsObj.put("apk_ver", deviceInfo.getApkVer());
            jsObj.put("model", deviceInfo.getModel());
            jsObj.put("os_ver", deviceInfo.getOsVer());
            jsObj.put("lan", deviceInfo.getLanguage());
            jsObj.put("mcc", deviceInfo.getMcc());
            jsObj.put("channel", deviceInfo.getChannel());
            jsObj.put("aid", deviceInfo.getAid());
            jsObj.put("brand", deviceInfo.getBrand());
            jsObj.put("net", String.valueOf(deviceInfo.getNetType()));

            JSONArray jsonArray = new JSONArray();
            for (Scene scene : scenes) {
                JSONObject sceneJson = new JSONObject();
                // Overwritten on each pass, so the query value carries the last scene's id; with
                // the single scene held here that is the constructor's scene.
                params[1] = String.valueOf(scene.getsId());
                sceneJson.put("scene_id", params[1]);
                sceneJson.put("update_time", String.valueOf(scene.getUpdateTime()));
                jsonArray.put(sceneJson);
            }
            jsObj.put("scenes", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsObj;
    }

    /**
     * action is not used here. The "NULL" fields are literal text sent as is, and product_id is a
     * fixed constant.
     */
    private JSONObject buildSubmitParams(InternalSubmitBean submitBean, int action, Scene scene) {
        if (submitBean == null) {
            return null;
        }
        JSONObject jsObj = new JSONObject();
        DeviceInfo deviceInfo = new DeviceInfoImpl(context);
        try {
            jsObj.put("xaid", deviceInfo.getAid());
            jsObj.put("mcc", deviceInfo.getMcc());
            jsObj.put("ver", deviceInfo.getApkVer());
            jsObj.put("cn", "NULL");
            jsObj.put("cn2", "NULL");
            jsObj.put("cl", deviceInfo.getLanguage());
            jsObj.put("api_level", deviceInfo.getOsVer());
            jsObj.put("brand", deviceInfo.getBrand());
            jsObj.put("model", deviceInfo.getModel());
            jsObj.put("rom", "NULL");
            jsObj.put("root", "NULL");
            jsObj.put("net_type", deviceInfo.getNetType());
            jsObj.put("mnc", deviceInfo.getMnc());
            jsObj.put("upack", "NULL");
            // The scene id and product id are set on the bean here rather than in buildSubmitBean,
            // so they appear inside the datas element.
            submitBean.setScenes(String.valueOf(scene.getsId()));
            submitBean.setProduct_id(String.valueOf(DeviceInfoImpl.PRODUCT_ID));
            List<InternalSubmitBean> beans = new ArrayList<>();
            beans.add(submitBean);
            // HTML escaping is turned off so characters such as <, >, = and & in fields like the
            // app URL stay literal instead of becoming unicode escapes.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // The Gson text of a one-element list is parsed again into an org.json JSONArray, so
            // it nests as a real array and not as a quoted string.
            JSONArray jsondata = new JSONArray(gson.toJson(beans));
            jsObj.put("datas", jsondata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObj;
    }

    private InternalSubmitBean buildSubmitBean(InternalDataBean.DatasBean bean, int action, String config_id) {
        InternalSubmitBean submitBean = new InternalSubmitBean();
        // The item id fills both resource_id and test_id, and the timestamp is the current time in
        // milliseconds when the report is built.
        submitBean.setResource_id(String.valueOf(bean.getId()));
        submitBean.setAction(String.valueOf(action));
        submitBean.setPkg_name(bean.getPkgname());
        submitBean.setApp_url(bean.getJumpurl());
        submitBean.setTest_id(String.valueOf(bean.getId()));
        submitBean.setIn_activity("NULL");
        submitBean.setXxaid("NULL");
        submitBean.setPromotion_type(bean.getType());
        submitBean.setCpack(bean.getCpack());
        submitBean.setAction_timestamp(String.valueOf(System.currentTimeMillis()));
        submitBean.setModel_id(bean.getModel_id());
        submitBean.setConfig_id(config_id);
        submitBean.setCol("NULL");
        return submitBean;
    }

    interface PushApi {
        /**
         * Sets a connect timeout of 3 * 1000 through the ExtraConfig annotation; pid and scenes_id
         * go into the query string as well as the body.
         */
        @ExtraConfig(maxConnectTimeOut = 3 * 1000)
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/v1/api/push")
        Call<JsonObject> postPush(@Body RequestBody body, @Query("pid") String pid,
                                  @Query("scenes_id") String scene_id);
    }

    interface ReportApi {
        @ExtraConfig(maxConnectTimeOut = 3 * 1000)
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/push_product")
        Call<JsonObject> postProduct(@Body RequestBody body);
    }

    protected interface DataCallback {
        /**
         * @param result 请求成功时返回按场景ID索引的数据，否则为空
         * @param code   错误码，1-服务器返回的数据为空或状态码非0，2-请求成功，3-请求失败或Json解析发生异常
         */
        void onDataLoaded(SparseArray<InternalDataBean> result, int code);
    }

    /**
     * Receives the HTTP status message from submitReport.
     */
    protected interface ReportCallback {
        void onSubmitResult(String result);
    }

}
