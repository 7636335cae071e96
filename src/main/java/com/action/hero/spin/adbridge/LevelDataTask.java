/*
 * Background job that fetches one level's config through LevelInfoLoader with the application
 * context, passing the level as its decimal string.
 */
package com.action.hero.spin.adbridge;

import com.action.hero.spin.model.BasicConfig;
import com.action.hero.spin.service.LevelInfoLoader;

import sdk.core.base.util.AsyncJob;

final class LevelDataTask extends AsyncJob<Void, Void, BasicConfig> {
    final int level;

    LevelDataTask(int level) {
        this.level = level;
    }

    @Override
    protected BasicConfig doInBackground(Void... voids) {
        return new LevelInfoLoader(LevelBridge.getContext()).fetchLevel(String.valueOf(level));
    }
}
