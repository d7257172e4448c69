/*
 * Adds no members to BaseCallback; only its type tells it apart.
 */
package app.knowledge.callback;

import app.client.core.base.ui.callback.BaseCallback;

public interface WhatLearnCallback extends BaseCallback {
}
