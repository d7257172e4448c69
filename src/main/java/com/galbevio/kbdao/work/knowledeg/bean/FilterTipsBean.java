package com.galbevio.kbdao.work.knowledeg.bean;

import com.galbevio.kbdao.base.bean.BaseModel;

/**
 * The hint shown under the knowledge filter for the chosen score groups.
 */
public class FilterTipsBean extends BaseModel {
    public String tips;

    public String getTips() {
        return tips;
    }
}
