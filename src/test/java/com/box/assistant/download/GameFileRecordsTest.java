package com.box.assistant.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.box.assistant.bean.GameFile;
import com.box.assistant.util.GreenDaoManager;
import com.box.assistant.widgets.DownloadButtonInfo;
import com.box.assistant.widgets.DownloadButtonStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The game-file records (greenDAO table GAME_FILE behind GameFileManager) that every download,
 * list button and install step reads and writes.
 */
@RunWith(RobolectricTestRunner.class)
public class GameFileRecordsTest {

    @Before
    public void setUp() {
        DownloadTestSupport.reset();
    }

    private static GameFile download(long downloadId, String pkg) {
        GameFile gameFile = new GameFile(null, downloadId, pkg, 0f, 1, "0%", "", "06df7e48", "sub", "desc",
                "世界末日求生", "http://x/icon.png", "http://x/a.apk", "http://x/a.apk", "1.3.0", 19);
        gameFile.setGame_type("2");
        return gameFile;
    }

    @Test
    public void downloadRecordIsStoredReplacedAndMarkedInstalled() {
        GameFileManager files = GameFileManager.getInstance();
        files.saveGameFile(download(7, "com.standin.game.mori"));
        Long id = files.findByPkgName("com.standin.game.mori").getId();
        assertNotNull(id);

        // A new download of the same package replaces the row and keeps its id.
        files.saveGameFile(download(8, "com.standin.game.mori"));
        DownloadTestSupport.reset();
        GameFile stored = GameFileManager.getInstance().findByPkgName("com.standin.game.mori");
        assertEquals(id, stored.getId());
        assertEquals(Long.valueOf(8), stored.getDownloadId());
        assertEquals("2", stored.getGame_type());
        assertEquals(19, stored.getMinSdkVersion());
        assertEquals(1, GameFileManager.getInstance().queryAllGameFiles().size());

        // An installed game (9) is not put back to downloading by a late progress update.
        GameFileManager.getInstance().markAppAdded("com.standin.game.mori");
        GameFile late = download(8, "com.standin.game.mori");
        late.setDownloadStatus(3);
        GameFileManager.getInstance().markDownloading(late, "test");
        DownloadTestSupport.reset();
        assertEquals(Integer.valueOf(9), GameFileManager.getInstance().findByPkgName("com.standin.game.mori").getDownloadStatus());

        assertEquals(8, GameFileManager.getInstance().deleteByPkgName("com.standin.game.mori"));
        assertNull(GameFileManager.getInstance().findByPkgName("com.standin.game.mori"));
    }

    @Test
    public void downloadButtonRowIsFoundByPackageName() {
        GreenDaoManager.getSession().getDownloadButtonInfoDao()
                .insert(new DownloadButtonInfo(null, "com.standin.game.mori", "http://x/a.apk"));
        DownloadButtonInfo info = DownloadButtonStore.getInstance().findByPkgName("com.standin.game.mori ");
        assertNotNull(info);
        assertEquals("http://x/a.apk", info.getDownloadLink());
        assertNull(DownloadButtonStore.getInstance().findByPkgName("http://x/a.apk"));
    }
}
