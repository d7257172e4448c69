package app.data.release;

import java.io.Serializable;

/**
 * The current release of one distribution channel (kbdao-system app/version/list).
 */
public class ReleaseChannel implements Serializable {
    public String channel;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public boolean forceUpdate;
    public boolean aiOpen;
}
