/*
 * Callback contract for receiving a loaded WhatLearnBean through onWhatLearnLoaded.
 */
package app.knowledge;

import com.galbevio.kbdao.work.knowledeg.bean.WhatLearnBean;

public interface WhatLearnListener {
    public void onWhatLearnLoaded(WhatLearnBean response);
}
