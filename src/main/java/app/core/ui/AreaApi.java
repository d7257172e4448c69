package app.core.ui;

import com.galbevio.kbdao.area.Area;

import app.AppManager;

import io.reactivex.Single;

import java.util.List;

/**
 * Provinces, and the cities or counties under a parent code, for the delivery address.
 */
public class AreaApi {
    public Single<List<Area>> getAreas(String parentId) {
        return AppManager.getInstance().getDictionaryRepository().getService().getAreaList(parentId).compose(new ListResultTransformer<Area>());
    }

    public Single<List<Area>> getProvinces() {
        return getAreas(null);
    }

    public Single<List<Area>> getCities(String provinceId) {
        return getAreas(provinceId);
    }

    public Single<List<Area>> getCounties(String cityId) {
        return getAreas(cityId);
    }
}
