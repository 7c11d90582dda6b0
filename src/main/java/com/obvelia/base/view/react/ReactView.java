/*
 * Extends a base React-style view, registering tag processors for text, scroll and page tags when
 * the class loads and sending click events to the event tracker. Each instance holds a page, a
 * position id and a tdata string. The shared click handler reads the page and position id from the
 * view that was clicked, so set them before clicks happen. getView returns the view itself for
 * ViewProvider callers.
 */
package com.obvelia.base.view.react;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrato.base.view.ViewProvider;
import com.brimevex.mall.tracker.EventTracker;
import com.report.IpvPage;

public class ReactView extends com.base.reactview.ReactView implements ViewProvider{
    static {
        addTagProcessor("txt", new MTTextTagProcessor());
        addTagProcessor("scroll", new MTScrollTagProcessor());
        addTagProcessor("page", new MTPageTagProcessor());
        // Clicks from our own ReactView carry its page and position id along
        setReactClick(new ReactClick() {
            @Override
            public void onClick(com.base.reactview.ReactView reactView, View view, ReactBean ruleBean, String clickEvent) {
                if (reactView instanceof ReactView) {
                    ReactView reactView1 = (ReactView) reactView;
                    IpvPage page = reactView1.getPage();
                    String posid = reactView1.getPosid();
                    EventTracker.with(clickEvent).page(page).posid(posid).send();
                } else {
                    // Views of the base type alone have no page or position id, so only the event
                    // name is sent.
                    EventTracker.with(clickEvent).send();
                }

            }
        });
    }

    private IpvPage page;
    private String posid;
    private String tdata;

    public ReactView(Context context) {
        super(context);
    }

    public ReactView(Context context, ReactBean reactBean) {
        super(context, reactBean);
    }

    public ReactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void init(Context context) {
        // Sets a static platform version that applies to every view, not to one instance.
        ReactPlatform.version = 10100;
    }

    public void setPage(IpvPage page) {
        this.page = page;
    }

    public void setPage(com.report.PageReporter page) {
        // A reporter that is not an IpvPage clears the page, so later clicks pass a null page to
        // the tracker.
        this.page = page instanceof IpvPage ? (IpvPage) page : null;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public IpvPage getPage() {
        return page;
    }

    public String getPosid() {
        return posid;
    }

    public String getTdata() {
        return tdata;
    }

    public void setTdata(String tdata) {
        this.tdata = tdata;
    }

    public View findViewByRectId(String str) {
        // Delegates to the alias lookup, so a rect id must match a view's alias.
        return findViewByAlias(str);
    }

    @Override
    public View getView() {
        return this;
    }
}
