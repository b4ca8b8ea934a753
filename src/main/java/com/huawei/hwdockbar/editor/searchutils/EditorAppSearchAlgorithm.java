package com.huawei.hwdockbar.editor.searchutils;

import com.huawei.hwdockbar.bean.DockAppBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Searches the editor apps by name: an app matches when its name contains the query, ignoring
 * case, for example "mai" finds "Email" and "Maps".
 */
public class EditorAppSearchAlgorithm {
    private final List<DockAppBean> mApps;

    /**
     * @param apps the apps to search, without title rows
     */
    public EditorAppSearchAlgorithm(List<DockAppBean> apps) {
        mApps = apps == null ? new ArrayList<>() : apps;
    }

    /**
     * Returns a new, modifiable list of the matching apps in their input order (the same
     * instances). Each searched app is marked as in the search result or not, so a click can
     * report that it came from a search. A blank query matches nothing. An app listed twice (in the
     * suggested row and among all apps) is returned once.
     */
    public List<DockAppBean> doSearch(String query) {
        List<DockAppBean> result = new ArrayList<>();
        Set<String> found = new HashSet<>();
        String key = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (DockAppBean app : mApps) {
            if (app == null) {
                continue;
            }
            String name = app.getAppName();
            boolean isMatched = !key.isEmpty() && name != null && name.toLowerCase(Locale.ROOT).contains(key);
            app.setInSearchResult(isMatched);
            if (isMatched && found.add(app.getDockAppPkgName())) {
                result.add(app);
            }
        }
        return result;
    }
}
