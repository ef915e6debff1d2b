/*
 * Push scenes, each with the fixed id the push server knows it by and an update time that callers
 * can change.
 */
package cmcm.commercial.push.entity;

/**
 * The push scenes and the ids the push server knows them by.
 */
public enum Scene {
    GPSCENE(1),
    KEYBOARDSETTINGS(2),
    THEMECENTER(3);

    private final int sId;
    /**
     * This field is not final and lives on an enum constant, so each scene has one value for the
     * whole process.
     */
    private long updateTime;

    Scene(int sId) {
        this.sId = sId;
    }

    public int getsId() {
        return sId;
    }

    /**
     * The update time of the scene's data last cached (0 before any), sent with the next request.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
