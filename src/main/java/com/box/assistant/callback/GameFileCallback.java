/*
 * Single-method callback that hands a GameFile to its implementer.
 */
package com.box.assistant.callback;

import com.box.assistant.bean.GameFile;

public interface GameFileCallback {
    void onGameFile(GameFile gf);
}
