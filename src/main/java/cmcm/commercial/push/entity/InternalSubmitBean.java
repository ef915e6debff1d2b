/*
 * A write-only carrier: every field has a setter and none has a getter, so values leave the object
 * only through serialization. All fields are strings, including the timestamp and the product id,
 * and fields never set stay null.
 */
package cmcm.commercial.push.entity;

/**
 * One row of the push report; Gson writes the fields under their own names.
 */
public class InternalSubmitBean {
    /**
     * The field names themselves become the report keys, so renaming a field changes what the
     * server receives.
     */
    private String resource_id;
    private String action;
    private String pkg_name;
    private String app_url;
    private String test_id;
    private String in_activity;
    private String xxaid;
    private String promotion_type;
    private String cpack;
    /**
     * Stored as a string, so the caller chooses its unit and format.
     */
    private String action_timestamp;
    private String model_id;
    private String config_id;
    private String col;
    private String scenes;
    /**
     * A string here, while DeviceInfo.getPid returns an int, so the caller converts a value such
     * as DeviceInfoImpl.PRODUCT_ID.
     */
    private String product_id;

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public void setIn_activity(String in_activity) {
        this.in_activity = in_activity;
    }

    public void setXxaid(String xxaid) {
        this.xxaid = xxaid;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public void setCpack(String cpack) {
        this.cpack = cpack;
    }

    public void setAction_timestamp(String action_timestamp) {
        this.action_timestamp = action_timestamp;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public void setConfig_id(String config_id) {
        this.config_id = config_id;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
