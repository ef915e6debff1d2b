package cmcm.commercial.push.entity;

/**
 * The push scenes and the ids the push server knows them by.
 */
public enum Scene {
    GPSCENE(1),
    KEYBOARDSETTINGS(2),
    THEMECENTER(3);

    private final int sId;

    Scene(int sId) {
        this.sId = sId;
    }

    public int getsId() {
        return sId;
    }

    /**
     * The last update time the app knows for this scene; nothing is kept yet, so the server
     * always sends the full data.
     */
    public long getUpdateTime() {
        return 0;
    }
}
