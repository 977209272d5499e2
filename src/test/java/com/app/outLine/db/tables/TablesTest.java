/*
 * Tests the behaviour the four table classes share, and the ORMLite pieces around them. Each table
 * is reached by reflection on its static members (sDao, getDaoInstance, queryForAll,
 * GetContentByID), so one loop covers all four. Other tests check that a network reply lands in
 * RoboSpice's ORMLite cache under its key, cover the id and menu helpers on BaseTable and
 * MenuItem, and follow a FaultForeignCollection of Photo rows hung off a TContent, including a
 * round trip through Java serialization.
 */
package com.app.outLine.db.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.outLine.AppHost;
import com.app.outLine.api.Response.BaseResponse;
import com.app.outLine.api.controllers.ContentController;
import com.app.outLine.app.AppSpiceService;
import com.app.outLine.db.DatabaseConfigUtil;
import com.app.outLine.helpers.ObjectMapperHelper;
import com.app.outLine.helpers.RetrofitHelper;
import com.app.outLine.robospice.db.DatabaseHelper;
import com.app.outLine.robospice.interfaces.MyRequestListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.FaultForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.ormlite.CacheEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {

    private static final List<Class<?>> TABLES =
            Arrays.<Class<?>>asList(TContent.class, TMainContent.class, TService.class, TFiles.class);

    /** Each test has a new application and so a new database: the tables' cached DAOs go. */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        for (Class<?> table : TABLES) {
            // sDao is static, so it is cleared with a null owner, and the next getDaoInstance call
            // has to build a DAO on the new database.
            Field dao = table.getDeclaredField("sDao");
            dao.setAccessible(true);
            dao.set(null, null);
        }
    }

    @Test
    public void replyIsStoredUnderItsCacheKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A SpiceManager of the test's own, started on the application, so that its cache can be
        // read directly; it is stopped at the end.
        SpiceManager spiceManager = new SpiceManager(AppSpiceService.class);
        spiceManager.start(app);
        // The cache starts empty for the key "home", so the entry found later came from this
        // request.
        assertNull(spiceManager.getDataFromCache(BaseResponse.class, "home").get());
        final BaseResponse<?>[] reply = new BaseResponse[1];
        RetrofitHelper.getService(ContentController.class).GetHome(spiceManager,
                new MyRequestListener<BaseResponse<TContent>>() {
                    @Override
                    public void onRequestSuccess(BaseResponse<TContent> result) {
                        reply[0] = result;
                    }
                });
        AppHost.await(() -> reply[0] != null);
        BaseResponse<?> cached = spiceManager.getDataFromCache(BaseResponse.class, "home").get();
        // shouldStop is called only after the cached copy has been read.
        spiceManager.shouldStop();
        assertNotNull(reply[0].getPk_i_id());
        assertEquals(reply[0].getPk_i_id(), cached.getPk_i_id());
        // Besides the matching ids, the database file exists and holds exactly one cache row,
        // keyed "home".
        assertTrue(app.getDatabasePath(DatabaseConfigUtil.db_name).isFile());
        List<CacheEntry> entries = DatabaseHelper.getInstance().getDao(CacheEntry.class).queryForAll();
        assertEquals(1, entries.size());
        assertEquals("home", entries.get(0).getCacheKey());
    }

    /** Per table: the JSON factory reuses a cached row's object, pages run newest first, a missing id gives null. */
    @Test
    public void tablesBuildPageAndFindRows() throws Exception {
        ObjectMapper mapper = ObjectMapperHelper.getInstance();
        for (Class<?> table : TABLES) {
            Dao<BaseTable, Integer> dao = (Dao<BaseTable, Integer>) table.getMethod("getDaoInstance").invoke(null);
            // With the object cache on while the JSON is read, the fourth element, which is id 1
            // again, comes back as the very object of the first.
            dao.setObjectCache(true);
            List<BaseTable> rows = mapper.readValue(("[{'pk_i_id':1,'dt_created_date':'2019-01-01 10:00:00'},"
                            + "{'pk_i_id':2,'dt_created_date':'2019-01-03 10:00:00'},"
                            + "{'pk_i_id':3,'dt_created_date':'2019-01-02 10:00:00'},{'pk_i_id':1,'s_name':'again'}]")
                            .replace('\'', '"'), mapper.getTypeFactory().constructCollectionType(List.class, table));
            assertSame(table.getName(), rows.get(0), rows.get(3));
            // Only the first three are inserted, because the fourth is the same object as the
            // first.
            for (BaseTable row : rows.subList(0, 3)) {
                dao.create(row);
            }
            // With the cache off, the queries below read rows from the database rather than
            // returning the cache's objects.
            dao.setObjectCache(false);
            // Newest first at 2 per page: id 2 is newest, then 3, then 1, so page 1 holds 2 and 3
            // and page 2 holds 1.
            assertEquals(table.getName(), Arrays.asList(2, 3), ids(page(table, 1, 2)));
            assertEquals(table.getName(), Collections.singletonList(1), ids(page(table, 2, 2)));
            assertEquals(3, ((BaseTable) table.getMethod("GetContentByID", int.class).invoke(null, 3)).getPk_i_id().intValue());
            // An id with no row gives null rather than an exception.
            assertNull(table.getMethod("GetContentByID", int.class).invoke(null, 9));
        }
    }

    /**
     * queryForAll(page, size) returns a QueryBuilder rather than rows; query() runs it.
     */
    private static List<?> page(Class<?> table, int page, int size) throws Exception {
        return ((QueryBuilder<?, ?>) table.getMethod("queryForAll", int.class, int.class).invoke(null, page, size)).query();
    }

    /**
     * Collects the primary keys in result order so that pages compare as lists of ids.
     */
    private static List<Integer> ids(List<?> rows) {
        List<Integer> ids = new ArrayList<>();
        for (Object row : rows) {
            ids.add(((BaseTable) row).getPk_i_id());
        }
        return ids;
    }

    @Test
    public void idsAndMenuValues() {
        // Ids from different table types are joined by commas with no trailing comma; a null list
        // and an empty list both give an empty string.
        assertEquals("3,7", BaseTable.getIdsFor(Arrays.<BaseTable>asList(new TContent(3), new TService(7))));
        assertEquals("", BaseTable.getIdsFor(null));
        assertEquals("", BaseTable.getIdsFor(new ArrayList<BaseTable>()));
        // A run of commas collapses to one, so "3,7,," becomes "3,7,"; a single trailing comma
        // stays.
        assertEquals("3,7,", BaseTable.cleanUpCommas("3,7,,"));

        // getMenu_Enum gives the enum's name, and an item built with no arguments gives an empty
        // string.
        assertEquals("CALL_US", new MenuItem("Call", 0, MenuItem.MenuEnum.CALL_US).getMenu_Enum());
        assertEquals("", new MenuItem().getMenu_Enum());
        assertSame(MenuItem.MenuEnum.SHARE_THE_APPLICATION, MenuItem.MenuEnum.mapValueToEnum("SHARE_THE_APPLICATION"));
        // mapValueToEnum falls back to ABOUT_US for an unknown name and for null.
        assertSame(MenuItem.MenuEnum.ABOUT_US, MenuItem.MenuEnum.mapValueToEnum("unknown"));
        assertSame(MenuItem.MenuEnum.ABOUT_US, MenuItem.MenuEnum.mapValueToEnum(null));
    }

    /** A child row of a TContent, for FaultForeignCollection. */
    public static class Photo {
        /**
         * generatedId hands out ids 1 and 2 in insertion order, which the reloaded names "1a" and
         * "2b" depend on.
         */
        @DatabaseField(generatedId = true)
        Integer id;
        /**
         * The foreign field is stored as the column album_id, which is looked up by that name
         * below.
         */
        @DatabaseField(foreign = true)
        TContent album;
        @DatabaseField
        String name;

        /**
         * ORMLite builds the rows it reads from the table through this no-argument constructor.
         */
        public Photo() {
        }

        Photo(String name) {
            this.name = name;
        }
    }

    @Test
    public void faultCollectionCreatesEachRowOnceReloadsEachByIdAndFindsRowsById() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance();
        // Photo is not one of the app's tables, so its table is made here on the helper's
        // connection.
        TableUtils.createTableIfNotExists(db.getConnectionSource(), Photo.class);
        Dao<Photo, Integer> photos = db.getDao(Photo.class);
        TContent album = new TContent(1);
        // The parent row must exist with id 1, the parent id both collections are given.
        TContent.getDaoInstance().create(album);
        FieldType albumField = photos.getTableInfo().getFieldTypeByColumnName("album_id");
        // The collection is built over the album and its id 1 and matches on the album_id field,
        // so it holds the Photo rows that point at that album.
        FaultForeignCollection<Photo, Integer> added =
                new FaultForeignCollection<>(photos, album, 1, albumField, null, false, null);
        Photo a = new Photo("a");
        // addAll inserts each new row once, so the table then holds 2.
        assertTrue(added.addAll(Arrays.asList(a, new Photo("b"))));
        assertEquals(2, photos.countOf());
        List<String> names = new ArrayList<>();
        // A second collection over the same parent reads the rows back from the table in id order.
        FaultForeignCollection<Photo, Integer> reloaded =
                new FaultForeignCollection<>(photos, album, 1, albumField, null, false, null);
        for (Photo photo : reloaded) {
            names.add(photo.id + photo.name);
        }
        assertEquals(Arrays.asList("1a", "2b"), names);
        // contains finds a by its id in a collection that was read back from the table.
        assertTrue(reloaded.contains(a));
        // The collection that added the rows keeps the added objects themselves.
        assertSame(a, added.toArray()[0]);
        // serialized, a collection keeps its rows' ids
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // After a round trip through Java serialization the copy still reports two rows.
        new ObjectOutputStream(bytes).writeObject(reloaded);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(2, ((FaultForeignCollection<?, ?>) copy).size());
        // remove deletes the row from the table as well, leaving 1.
        assertTrue(added.remove(a));
        assertFalse(added.contains(a));
        assertEquals(1, photos.countOf());
    }
}
