/*
 * Supplies AppActivity as the next activity class to its BaseStartActivity base.
 */
package com.netease.app;

import com.netease.game.common.activities.BaseStartActivity;

public class AndroidActivity extends BaseStartActivity {

    @Override
    public Class getNextActivityClass() {
        return AppActivity.class;
    }
}
