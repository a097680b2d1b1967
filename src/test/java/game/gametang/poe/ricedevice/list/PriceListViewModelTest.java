package game.gametang.poe.ricedevice.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvenix.base.view.statusenableview.Status;
import com.evvenix.support.component.retrofit.bean.Result;

import game.torlavio.poe.bean.MapLocationData;
import game.torlavio.poe.bean.PriceDetailBean;
import game.torlavio.poe.bean.PriceTab;
import game.torlavio.poe.bean.RoleDetailBean;
import game.torlavio.poe.bean.RoleListBean;
import game.torlavio.poe.bean.SectionListData;
import game.torlavio.poe.core.network.POEModel;
import game.torlavio.poe.core.repository.RepositoryFactory;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A price list loads in pages of 20 by offset: next pages are appended, an empty page ends the
 * list without moving the offset, and a refresh starts again from offset 0.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceListViewModelTest {

    /** The back end's price list: 20 items at offsets 0 and 20, none after. */
    static class PagedBackEnd implements POEModel {
        final List<String> offsets = new ArrayList<>();

        @Override
        public Flowable<Result<List<PriceDetailBean>>> getPriceList(String id, String pageId) {
            offsets.add(pageId);
            List<PriceDetailBean> page = new ArrayList<>();
            int offset = Integer.parseInt(pageId);
            for (int i = 0; offset < 40 && i < 20; i++) {
                page.add(new PriceDetailBean(null, id + "@" + (offset + i), "2", "1", null));
            }
            Result<List<PriceDetailBean>> result = new Result<>();
            result.setCode(200);
            result.setData(page);
            return Flowable.just(result);
        }

        @Override
        public Flowable<Result<List<RoleListBean>>> getRoleList() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Flowable<Result<List<SectionListData>>> getSectionList() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Flowable<Result<String>> test(String versionCode, String channel) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Flowable<Result<RoleDetailBean>> getRoleDetail(String id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Flowable<Result<MapLocationData>> getMapDetail(String chapter_id) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Flowable<Result<List<PriceTab>>> getPriceTab() {
            throw new UnsupportedOperationException();
        }
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    private static Callable<Boolean> size(final PriceListViewModel model, final int size) {
        return () -> model.getAllList().getValue() != null && model.getAllList().getValue().size() == size;
    }

    @Test
    public void pagesByOffsetAndStopsAtAnEmptyPage() throws Exception {
        PagedBackEnd backEnd = new PagedBackEnd();
        RepositoryFactory.INSTANCE.registerNetWorkModel(backEnd);
        final PriceListViewModel model = new PriceListViewModel();

        model.init("7");
        idleUntil(size(model, 20));
        model.getNextPriceList();
        idleUntil(size(model, 40));
        assertEquals("7@20", model.getAllList().getValue().get(20).getName());

        for (int emptyPages = 0; emptyPages < 2; emptyPages++) {
            model.getNextPriceList();
            idleUntil(() -> model.getPriceTabLiveDataNext().getValue().getStatus() == Status.EMPTY);
            assertEquals(40, model.getAllList().getValue().size());
        }

        model.refreshList();
        idleUntil(size(model, 20));
        model.getNextPriceList();
        idleUntil(size(model, 40));

        assertEquals(Arrays.asList("0", "20", "40", "40", "0", "20"), backEnd.offsets);
    }
}
