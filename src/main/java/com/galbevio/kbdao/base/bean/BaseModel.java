package com.galbevio.kbdao.base.bean;

import java.io.Serializable;

/**
 * Base of the beans: Serializable, so they can be kept in SharedPreferences (SpObjectStore) and
 * passed in Intents.
 */
public class BaseModel implements Serializable {
}
