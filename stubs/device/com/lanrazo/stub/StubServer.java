package com.lanrazo.stub;

import java.util.List;

/**
 * The stand-in music library server (see StubNetwork): a UPnP media server with the vendor's
 * ServerConfig service. Its music is on a USB drive plugged into it, or on a network folder it
 * mounts (one share on this machine, open to its user and to guests); its settings are changed
 * by the ServerConfig calls.
 */
public class StubServer extends StubDevice {

    public static final String USB_DRIVE = "USB Drive", NETWORK_FOLDER = "Network Folder";
    /** The network folder on this machine, and its user. */
    public static final String SHARE = "//127.0.0.1/music", SHARE_USER = "music", SHARE_PASSWORD = "secret99";

    public String version = "1.3.0";
    public String workMode = USB_DRIVE;
    public boolean usbDrive = true;
    public String smbAddr = "", smbUser = "", smbPassword = "";
    /** Music files on the drive or folder mounted. */
    public int files = 24;

    StubServer(String udn, String name) {
        super(udn, name, new String[] { "ContentDirectory", "ServerConfig" },
                new int[] { StubNetwork.CONTENT_DIRECTORY, StubNetwork.SERVER_CONFIG });
    }

    @Override
    List<StubNetwork.Msg> state(int serviceType) {
        return list();
    }

    // ---- ServerConfig service ----

    private StubNetwork.Msg reply(String action, int error) {
        return msg(action).put("ERROR", error);
    }

    List<StubNetwork.Msg> setName(String newName) {
        boolean ok = newName != null && !newName.trim().isEmpty();
        if (ok) {
            name = newName.trim();
        }
        return list(reply("SERVERCONFIG_SET_SERVER_NAME", ok ? 0 : 1));
    }

    StubNetwork.Msg versionMsg() {
        return reply("SERVERCONFIG_GET_SERVER_VERSION", 0).put("Version", version);
    }

    StubNetwork.Msg workModeMsg() {
        return reply("SERVERCONFIG_GET_WORK_MODE", 0).put("WorkMode", workMode).put("WorkModeList",
                "<WorkMode><Name>" + USB_DRIVE + "</Name></WorkMode><WorkMode><Name>" + NETWORK_FOLDER + "</Name></WorkMode>");
    }

    List<StubNetwork.Msg> setWorkMode(String mode) {
        boolean ok = USB_DRIVE.equals(mode) || NETWORK_FOLDER.equals(mode);
        if (ok) {
            workMode = mode;
        }
        return list(reply("SERVERCONFIG_SET_WORK_MODE", ok ? 0 : 1));
    }

    List<StubNetwork.Msg> setSmbConfig(String addr, String user, String password) {
        smbAddr = addr == null ? "" : addr;
        smbUser = user == null ? "" : user;
        smbPassword = password == null ? "" : password;
        return list(reply("SERVERCONFIG_SET_SMB_CONFIG", 0));
    }

    StubNetwork.Msg smbConfigMsg() {
        return reply("SERVERCONFIG_GET_SMB_CONFIG", 0).put("SMBAddr", smbAddr).put("SMBUserName", smbUser)
                .put("SMBPassWord", smbPassword);
    }

    /** The drive, or the network folder with its user's or a guest's login, is mounted. */
    public boolean mounted() {
        if (USB_DRIVE.equals(workMode)) {
            return usbDrive;
        }
        boolean guest = smbUser.isEmpty() && smbPassword.isEmpty();
        return SHARE.equals(smbAddr) && (guest || (SHARE_USER.equals(smbUser) && SHARE_PASSWORD.equals(smbPassword)));
    }

    StubNetwork.Msg mountMsg() {
        return reply("SERVERCONFIG_GET_DRIVE_MOUNT_RESULT", 0).put("DriveMountResult", mounted());
    }

    StubNetwork.Msg diskInfoMsg() {
        boolean up = mounted();
        return reply("SERVERCONFIG_GET_DISK_INFO", 0).put("IsConnected", up).put("StatusCode", up ? 0 : 1)
                .put("Capacity", !up ? "" : USB_DRIVE.equals(workMode) ? "1 TB" : "500 GB")
                .put("FileCount", up ? files : 0).put("StatusInfo", up ? "OK" : "Not mounted");
    }
}
