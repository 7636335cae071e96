package com.action.hero.spin.adbridge;

import com.action.hero.spin.model.LevelInfo;
import com.action.hero.spin.service.LevelInfoLoader;

/**
 * Fetches one level through the loader, passing the level number as a string.
 */
final class LevelDataTask extends c.d.d.g.g_2<Void, Void, LevelInfo> {
    final int level;

    LevelDataTask(int level) {
        this.level = level;
    }

    @Override
    protected LevelInfo a(Void... voids) {
        return new LevelInfoLoader(LevelBridge.getContext()).fetchLevel(String.valueOf(level));
    }
}
