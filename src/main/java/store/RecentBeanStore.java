/*
 * Keeps the recent-files entries as one JSON string under a single preferences key, so every read
 * parses the whole array and every change rewrites all of it. add and del each load the stored
 * list through getCollectList, change it in memory and pass it to save, all under the instance
 * lock, so two changes made through the shared instance cannot overwrite each other. Only the
 * type, path and name of an entry are written and read back.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import flc.ast.bean.RecentBean;

/**
 * The recent-files list: what compress, decompress and receive add, the file manager shows. Kept
 * as a JSON array in SharedPreferences, so it survives a restart.
 */
public class RecentBeanStore {
    private static final String PREFS = "recent_store";
    private static final String KEY = "recent_beans";
    private static RecentBeanStore sInstance;

    /**
     * Created on first use; the lock makes two early callers get the same instance.
     */
    public static synchronized RecentBeanStore getInstance() {
        if (sInstance == null) sInstance = new RecentBeanStore();
        return sInstance;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored entries, oldest first. */
    public synchronized List<RecentBean> getCollectList() {
        List<RecentBean> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", so an empty store gives an empty list.
            JSONArray array = new JSONArray(prefs().getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                RecentBean bean = new RecentBean();
                bean.setType(o.optInt("type"));
                // isNull is true whether the key is absent or holds JSON null, so a null path or
                // name comes back as null.
                bean.setPath(o.isNull("path") ? null : o.optString("path"));
                bean.setName(o.isNull("name") ? null : o.optString("name"));
                list.add(bean);
            }
        } catch (JSONException e) {
            // A parse error ends the loop, and the entries read before it are still returned.
            e.printStackTrace();
        }
        return list;
    }

    /** Appends the entry. */
    public synchronized void add(RecentBean bean) {
        List<RecentBean> list = getCollectList();
        // There is no duplicate check, so adding the same file twice stores two entries.
        list.add(bean);
        save(list);
    }

    /** Removes the first entry with the same type, path and name. */
    public synchronized void del(RecentBean bean) {
        List<RecentBean> list = getCollectList();
        for (int i = 0; i < list.size(); i++) {
            RecentBean b = list.get(i);
            // Objects.equals lets two null paths or two null names match.
            if (b.getType() == bean.getType() && Objects.equals(b.getPath(), bean.getPath())
                    && Objects.equals(b.getName(), bean.getName())) {
                list.remove(i);
                // Only the first matching entry goes, even if the same entry was added more than
                // once.
                break;
            }
        }
        save(list);
    }

    private void save(List<RecentBean> list) {
        JSONArray array = new JSONArray();
        try {
            for (RecentBean bean : list) {
                JSONObject o = new JSONObject();
                o.put("type", bean.getType());
                o.put("path", bean.getPath());
                o.put("name", bean.getName());
                array.put(o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes to disk later, but the preferences hold the new string at once, so the next
        // getCollectList already sees the change.
        prefs().edit().putString(KEY, array.toString()).apply();
    }
}
