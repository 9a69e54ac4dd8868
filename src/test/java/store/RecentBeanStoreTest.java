/*
 * Checks RecentBeanStore, the singleton list of recent items. Entries come back in the order they
 * were added, with type, path and name intact. The list is saved as a string under recent_beans in
 * the recent_store SharedPreferences. Adding a new entry and then deleting the old one behaves as
 * a rename.
 */
package store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import flc.ast.bean.RecentBean;

@RunWith(RobolectricTestRunner.class)
public class RecentBeanStoreTest {

    @Before
    public void setUp() {
        // blankj keeps the first test's Application; each test has its own.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a RecentBean with only type, path and name set; name may be null, as it is for the
     * zip and folder entries.
     */
    private static RecentBean bean(int type, String path, String name) {
        RecentBean b = new RecentBean();
        b.setType(type);
        b.setPath(path);
        b.setName(name);
        return b;
    }

    @Test
    public void whatCompressDecompressAndReceiveAddIsWhatTheRecentListReads() {
        // Compress adds a zip, decompress a folder, receive a contact (phone number in path).
        RecentBeanStore.getInstance().add(bean(4, "/r/zipFolder/1.zip", null));
        RecentBeanStore.getInstance().add(bean(5, "/r/zipFolder/photos", null));
        RecentBeanStore.getInstance().add(bean(3, "13800000000", "Ann"));

        // Both tests expect the singleton to start empty, so the sizes count only beans added in
        // that test, in the order of the add calls.
        List<RecentBean> list = RecentBeanStore.getInstance().getCollectList();
        assertEquals(3, list.size());
        assertEquals(4, list.get(0).getType());
        assertEquals("/r/zipFolder/photos", list.get(1).getPath());
        assertEquals("Ann", list.get(2).getName());
        assertEquals("13800000000", list.get(2).getPath());
        // Kept in SharedPreferences, so a restart reads the same list.
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("recent_store", Context.MODE_PRIVATE)
                .getString("recent_beans", "");
        assertTrue(json.contains("photos"));
    }

    @Test
    public void renameAddsTheNewEntryAndDeletesTheOldOne() {
        RecentBeanStore store = RecentBeanStore.getInstance();
        store.add(bean(4, "/r/zipFolder/1.zip", null));
        store.add(bean(5, "/r/zipFolder/photos", null));
        // ManagerFragment's rename: add the renamed copy, then del the listed item.
        RecentBean old = store.getCollectList().get(0);
        store.add(bean(4, "/r/zipFolder/notes.zip", null));
        // del is given the instance read back from getCollectList, not the bean that was passed to
        // add.
        store.del(old);

        // Removing the first entry shifts photos to index 0, and the renamed zip, added last, ends
        // up at index 1.
        List<RecentBean> list = store.getCollectList();
        assertEquals(2, list.size());
        assertEquals("/r/zipFolder/photos", list.get(0).getPath());
        assertEquals("/r/zipFolder/notes.zip", list.get(1).getPath());
    }
}
