package app.data.release;

import com.galbevio.kbdao.BaseApplication;
import com.galbevio.kbdao.data.net.http.sapi.SAPIDataException;

import app.AppManager;
import app.common.LogUtil;

import io.reactivex.Single;

/**
 * Keeps the release info of this build's channel (BaseApplication.channel): loaded at start, read
 * for the update check and the AI switch.
 */
public class ReleaseChannelRepo {
    public ReleaseChannel current;

    public void retryFetch() {
        getVersionInfo().subscribe(channel -> {
        }, LogUtil::e);
    }

    public Single<ReleaseChannel> getVersionInfo() {
        return AppManager.getInstance().getDictionaryRepository().getBanners().map(list -> {
            for (ReleaseChannel channel : list) {
                if (BaseApplication.channel.equals(channel.channel)) {
                    current = channel;
                    return channel;
                }
            }
            throw new SAPIDataException("D0404", "没有" + BaseApplication.channel + "渠道的版本信息");
        });
    }

    public boolean isAiEnabled() {
        return current != null && current.aiOpen;
    }
}
