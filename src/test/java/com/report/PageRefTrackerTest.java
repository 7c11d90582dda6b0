/*
 * Drives PageRefTracker with stub pages that carry only a page name. It checks which page is
 * current, which page was current before it, and how the root page given to the constructor is
 * treated. setCurrentPage moves to a new page and ignores a repeat of the current one.
 * updateCurrentPage with the root makes it current only when the root is not itself a PVContainer.
 */
package com.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which page is current inside a container (tabs, pager) and which one the user came from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageRefTrackerTest {

    @Test
    public void currentAndReferrerFollowDistinctPageChanges() {
        Page home = new Page("home");
        Page cart = new Page("cart");
        PageRefTracker tracker = new PageRefTracker(new Page("main"));
        // No page is current until one is set; the root passed to the constructor does not count.
        assertNull(tracker.getCurrentPageInfo());

        tracker.setCurrentPage(home);
        tracker.setCurrentPage(cart);
        // Setting cart again does not count as a change, so the referrer stays home rather than
        // becoming cart.
        tracker.setCurrentPage(cart);
        assertEquals("cart", tracker.getPageInfo().pageName);
        assertEquals("home", tracker.getRefPageInfo().pageName);

        tracker.setCurrentPage(home);
        assertEquals("home", tracker.getCurrentPageInfo().pageName);
        assertEquals("cart", tracker.getLastPageInfo().pageName);
    }

    @Test
    public void plainRootPageIsCurrentAgainWhenTheUserReturnsToIt() {
        Page root = new Page("main");
        Page home = new Page("home");
        PageRefTracker tracker = new PageRefTracker(root);
        tracker.setCurrentPage(home);
        tracker.updateCurrentPage(root);
        assertSame(root, tracker.getCurrentPage());
        assertEquals("main", tracker.getCurrentPageInfo().pageName);
        assertEquals("home", tracker.getLastPageInfo().pageName);
    }

    @Test
    public void containerRootPageIsNeverTheCurrentOne() {
        Container root = new Container("main");
        Page home = new Page("home");
        PageRefTracker tracker = new PageRefTracker(root);
        tracker.setCurrentPage(home);
        tracker.updateCurrentPage(root);
        // A container root is skipped, so home stays current and nothing is recorded as the last
        // page.
        assertSame(home, tracker.getCurrentPage());
        assertNull(tracker.getLastPageInfo());
    }

    /**
     * Only getPageInfo returns data; every other member is an empty stub.
     */
    private static class Page implements PageReporter {
        private final PageInfo info = new PageInfo();

        Page(String name) {
            info.pageName = name;
        }

        public void reportPV(int position) { }
        public PageInfo getPageInfo() { return info; }
        public PageInfo getRefPageInfo() { return null; }
        public String getRefPosId() { return null; }
        public String getRefTData() { return null; }
        public void reportResImp(ResImp resImp) { }
        public void interceptReportResImp(ResImp resImp) { }
        public void bindPVContainer(PVContainer pvContainer) { }
    }

    /**
     * Being a PVContainer is what makes the tracker treat this root differently from a plain Page;
     * its own container methods do nothing.
     */
    private static class Container extends Page implements PVContainer {
        Container(String name) {
            super(name);
        }

        public void updateCurrentPage(PageReporter currentPage) { }
        public PageReporter getCurrentPage() { return null; }
    }
}
