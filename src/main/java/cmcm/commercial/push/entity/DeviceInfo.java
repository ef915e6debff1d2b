/*
 * Declares the device facts as getters: numbers for the protocol, product and network type, and
 * strings for everything else. DeviceInfoImpl answers them from the system.
 */
package cmcm.commercial.push.entity;

/**
 * The device and app facts sent with push requests and reports.
 */
public interface DeviceInfo {
    int getProtocolVer();

    int getPid();

    String getApkVer();

    String getModel();

    String getOsVer();

    String getLanguage();

    String getMcc();

    String getMnc();

    String getChannel();

    String getAid();

    String getBrand();

    /** One of the NET_* values of DeviceInfoImpl. */
    int getNetType();
}
