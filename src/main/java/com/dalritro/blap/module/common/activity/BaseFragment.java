package com.dalritro.blap.module.common.activity;

import android.support.v4.app.Fragment;

import com.dalritro.blap.tool.LanguageParserTool;

/**
 * Base for the app's fragments: like BaseActivity, screen texts come from the current language
 * pack by key. Each fragment inflates and binds its own layout in onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    public String getStringValue(String key) {
        return LanguageParserTool.getInstance().getStringValue(key);
    }
}
