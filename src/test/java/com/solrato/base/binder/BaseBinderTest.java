/*
 * Checks BaseBinder.bindBaseView, which takes a ViewProvider, an item and a position and hands the
 * provider's view and the item to the subclass's bind. TitleBinder writes the title into a
 * TextView and reports an impression through reportResImp. Those reports reach a PageReporter only
 * once setPage has given the binder one. The stub Page keeps every impression it receives so they
 * can be counted.
 */
package com.solrato.base.binder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.report.PVContainer;
import com.report.PageInfo;
import com.report.PageReporter;
import com.report.ResImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** List items bound to their views, with their impressions sent to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBinderTest {

    static class Goods implements BaseItem {
        final String title;

        Goods(String title) {
            this.title = title;
        }
    }

    static class TitleBinder extends BaseBinder<TextView, Goods> {
        @Override
        public void bind(TextView view, Goods goods) {
            view.setText(goods.title);
            reportResImp(new ResImp("pos-1", goods.title, null));
        }
    }

    /** The page a list lives on; it only keeps what it is given. */
    static class Page implements PageReporter {
        /**
         * Filled only by reportResImp, in the order impressions arrive.
         */
        final List<ResImp> impressions = new ArrayList<>();

        @Override
        public void reportPV(int position) {
        }

        @Override
        public PageInfo getPageInfo() {
            return null;
        }

        @Override
        public PageInfo getRefPageInfo() {
            return null;
        }

        @Override
        public String getRefPosId() {
            return null;
        }

        @Override
        public String getRefTData() {
            return null;
        }

        @Override
        public void reportResImp(ResImp resImp) {
            impressions.add(resImp);
        }

        @Override
        public void interceptReportResImp(ResImp resImp) {
        }

        @Override
        public void bindPVContainer(PVContainer pvContainer) {
        }
    }

    @Test
    public void theProvidersViewShowsTheItemAndTheImpressionGoesToThePageOnceSet() {
        final TextView view = new TextView(RuntimeEnvironment.getApplication());
        TitleBinder binder = new TitleBinder();
        // No page is set yet, so this bind's impression has nowhere to go.
        binder.bindBaseView(() -> view, new Goods("Green tea"), 3);
        assertEquals("Green tea", view.getText().toString());

        Page page = new Page();
        binder.setPage(page);
        binder.bindBaseView(() -> view, new Goods("Oolong"), 4);
        assertEquals("Oolong", view.getText().toString());
        // Only the impression from the bind after setPage arrived; the earlier one was not held
        // back and delivered later.
        assertEquals(1, page.impressions.size());
    }
}
