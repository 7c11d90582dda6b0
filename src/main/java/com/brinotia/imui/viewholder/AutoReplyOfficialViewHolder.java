/*
 * Renders an official auto-reply message as a panel with a row of question-category tabs, a list
 * of questions for the selected tab, and a row of shortcut buttons. convert parses the message
 * content into an OfficialAutoReplyConfig. It hides the item when parsing fails or the config is
 * not legal; otherwise it builds the tabs and then the shortcuts. Clicking a tab installs a new
 * QuestionAdapter for that tab's questions. Clicking a question sends it as the buyer and, 800 ms
 * later on the main thread, sends its answer as the seller. Shortcut clicks dispatch on the
 * shortcut type to a route, an event-bus post or a link.
 */
package com.brinotia.imui.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinotia.im.BrinotiaIMManager;
import com.brinotia.im.bean.OfficialAutoReplyConfig;
import com.brinotia.imui.R;
import com.brinotia.imui.R2;
import com.brinotia.innotechchat.data.Msg;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.entity.UbtEntityHolder;
import com.solrato.lib_avgmargin.AvgMarginLayout;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.helper.EventBusHelper;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.PageUrls;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.view.SlidingTextView;
import com.brimevex.mall.view.nested_recyclerview.NestedRecyclerUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AutoReplyOfficialViewHolder extends BaseViewHolder {

    @BindView(R2.id.grayBg)
    View grayBg;
    @BindView(R2.id.indicator)
    MagicIndicator indicator;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.txtSlogan)
    TextView txtSlogan;
    @BindView(R2.id.avgLayout)
    AvgMarginLayout avgLayout;
    @BindView(R2.id.scrollViewH)
    HorizontalScrollView scrollViewH;


    /**
     * Static, so every instance shares one main-looper handler, and delayed answers posted through
     * it run on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public AutoReplyOfficialViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void initContentView() {
        // Binding comes first because the steps below read the bound txtSlogan field.
        ButterKnife.bind(this, itemView);

        View autoReplyContent = itemView.findViewById(R.id.autoReplyContent);

        // 内容宽度为屏幕宽度的 11/12
        ViewGroup.LayoutParams layoutParams = autoReplyContent.getLayoutParams();
        // When the view has no params yet, new ones are created with wrap-content height;
        // otherwise only the width is changed. For example, a 1080 px wide screen gives (int) (1f
        // * 1080 * 11 / 12) = 990 px, and the 1f makes the arithmetic floating point so truncation
        // happens once at the end.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams((int) (1f * DisplayUtils.getScreenWidth(MainApp.getContext()) * 11 / 12), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = (int) (1f * DisplayUtils.getScreenWidth(MainApp.getContext()) * 11 / 12);
        }

        autoReplyContent.setLayoutParams(layoutParams);

        SpannableString spannableString = new SpannableString("猜你\n想问");

        // The span covers indices 0 to 2, the two characters before the line break, so only the
        // first line of the slogan takes the accent color.
        spannableString.setSpan(new ForegroundColorSpan(0xFFFF0E48), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        txtSlogan.setText(spannableString);
    }

    @Override
    public int getContentView() {
        return R.layout.msg_auto_reply_panel;
    }

    @Override
    public void convert(Msg msg, int position) {
        // Any exception while parsing or building the panel also hides the item and is only
        // printed, so a malformed message leaves the item hidden.
        OfficialAutoReplyConfig officialAutoReplyConfig = null;
        try {
            String content = msg.getContent();

            officialAutoReplyConfig = JsonUtils.parseJsonSafely(content, OfficialAutoReplyConfig.class);

            // A null result or a config that fails isLegal hides the item and skips building. show
            // is called otherwise, so a recycled holder that was hidden for an earlier message
            // becomes visible again.
            if (officialAutoReplyConfig == null || !officialAutoReplyConfig.isLegal()) {
                NestedRecyclerUtils.hide(this);
                return;
            } else {
                NestedRecyclerUtils.show(this);
            }

            initIndicator(officialAutoReplyConfig.getTitles());

            initShortCuts(officialAutoReplyConfig.getShortcuts());
        } catch (Exception e) {
            NestedRecyclerUtils.hide(this);
            e.printStackTrace();
        }
    }

    /**
     * An empty or null title list returns without building a navigator. Otherwise a fresh
     * CommonNavigator is created on each bind, with one sliding title per entry and the line
     * indicator drawn on top of the titles.
     */
    private void initIndicator(final List<OfficialAutoReplyConfig.TitlesBean> questionTitles) {
        if (CollectionUtils.isEmpty(questionTitles)) return;

        final CommonNavigator commonNavigator = new CommonNavigator(itemView.getContext());
        commonNavigator.setLeftPadding(5);
        commonNavigator.setRightPadding(5);
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return questionTitles == null ? 0 : questionTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final OfficialAutoReplyConfig.TitlesBean bean = questionTitles.get(index);
                SimplePagerTitleView clipPagerTitleView = new SlidingTextView(context);
                clipPagerTitleView.setText(bean.getTitle_name());
                clipPagerTitleView.setTextSize(14);
                clipPagerTitleView.setNormalColor(0XFF202020);
                clipPagerTitleView.setSelectedColor(0xFFFF0E48);
                // Each click builds a new QuestionAdapter from this title's questions, so
                // switching tabs replaces the list rather than changing one shared adapter.
                clipPagerTitleView.setOnClickListener(view -> {
                    QuestionAdapter adapter = new QuestionAdapter(bean.getQuestions());
                    recyclerView.setAdapter(adapter);

                    // The layout manager is set only on the first click; later clicks reuse it.
                    if (recyclerView.getLayoutManager() == null) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
                    }

                    // The selection is reported to the indicator from the click itself, which
                    // moves the line and the selected color to this index.
                    indicator.onPageSelected(index);
                });

                // 默认选中第一个标题
                if (index == 0) {
                    // The click is posted rather than run here, so it happens after this method
                    // has returned the view. The first tab's questions then appear without a user
                    // tap.
                    clipPagerTitleView.post(() -> clipPagerTitleView.performClick());
                }

                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line is 2 dp high with 2 dp rounded corners and 30 dp wide. It accelerates
                // at the start of a move and decelerates at the end, and its color matches the
                // selected title color.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setLineHeight(DisplayUtils.dpToPx(context, 2));
                linePagerIndicator.setLineWidth(DisplayUtils.dpToPx(context, 30));
                linePagerIndicator.setRoundRadius(DisplayUtils.dpToPx(context, 2));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(0xFFFF0E48);
                return linePagerIndicator;
            }

        });

        indicator.setNavigator(commonNavigator);
    }

    /**
     * An empty or null shortcut list clears the row and returns. Otherwise the row is cleared and
     * refilled on each bind, one inflated item per shortcut in list order, so a rebuilt holder
     * does not keep shortcuts from an earlier message.
     */
    private void initShortCuts(List<OfficialAutoReplyConfig.ShortcutsBean> shortcuts) {
        if (CollectionUtils.isEmpty(shortcuts)) {
            avgLayout.removeAllViews();
            return;
        }

        avgLayout.setMinInnerMargin(DisplayUtils.dpToPxDefault(10));

        avgLayout.setRightToRightOfParent(true);
        avgLayout.setLeftToLeftOfParent(true);

        avgLayout.removeAllViews();

        for (int i = 0, size = shortcuts.size(); i < size; i++) {
            // Inflated with attachToRoot false so the item gets avgLayout's layout params, and is
            // then added explicitly at the end of the loop.
            View shortCutView = LayoutInflater.from(avgLayout.getContext()).inflate(R.layout.item_auto_reply_menu, avgLayout, false);

            ImageView ivIcon = shortCutView.findViewById(R.id.menuIcon);
            TextView txtTitle = shortCutView.findViewById(R.id.txtMenu);
            // Each iteration's bean is captured by its own click listener, so every item opens its
            // own shortcut.
            final OfficialAutoReplyConfig.ShortcutsBean shortCutBean = shortcuts.get(i);

            shortCutView.setOnClickListener(view -> {
                onShortCutClick(shortCutBean);
            });

            ImageLoader.getInstance().displayMT(ivIcon.getContext(), shortCutBean.getShortcut_image(), ivIcon);
            txtTitle.setText(shortCutBean.getShortcut_name());

            avgLayout.addView(shortCutView);
        }
    }

    /**
     * The type is compared as a string with TextUtils.equals, so a null type matches none of the
     * numbered branches and falls through to the link branch. Types 1 to 5 ignore shortcut_link;
     * for example, type "2" only posts a GoodsRecommendEvent. Any other type opens shortcut_link
     * when it is non-empty; for example, type "7" with an empty link shows the error toast.
     */
    private void onShortCutClick(OfficialAutoReplyConfig.ShortcutsBean shortcutBean) {
        if (shortcutBean == null) return;
        //申请售后 : type 1
        if (TextUtils.equals(shortcutBean.getShortcut_type(), "1")) {
            Router2.forUrl(PageUrls.refundPageUrl()).withPageReporter(ipvPage).navigate(contentView.getContext());
        }
        //商品推荐 : type 2
        else if (TextUtils.equals(shortcutBean.getShortcut_type(), "2")) {
            EventBusHelper.post(new UbtEntityHolder.GoodsRecommendEvent());
        }
        //物流查询 : type 3
        else if (TextUtils.equals(shortcutBean.getShortcut_type(), "3")) {
            EventBusHelper.post(new UbtEntityHolder.LogisticsQueryEvent());
        }
        //我的订单 : type 4
        else if (TextUtils.equals(shortcutBean.getShortcut_type(), "4")) {
            Router2.forPath("my_order").withId("2").withPageReporter(ipvPage).navigate(contentView.getContext());
        }
        //意见反馈 : type 5
        else if (TextUtils.equals(shortcutBean.getShortcut_type(), "5")) {
            Router2.forPath("feedback").withPageReporter(ipvPage).navigate(contentView.getContext());
        }
        //跳转指定页面 : 其他 type（或 type为空）
        else if (!TextUtils.isEmpty(shortcutBean.getShortcut_link())) {
            Router2.forUrl(shortcutBean.getShortcut_link()).withPageReporter(ipvPage).navigate(contentView.getContext());
        } else {
            ToastUtils2.showShortToast("哎呀，出错了");
        }
    }


    /**
     * A non-static inner class, so its send methods can reach the enclosing holder's msg. It keeps
     * the list it is given, and getItemCount reports 0 for a null or empty list.
     */
    class QuestionAdapter extends RecyclerView.Adapter<QuestionViewHolder> {

        private List<OfficialAutoReplyConfig.TitlesBean.QuestionBean> questionBeans;

        public QuestionAdapter(List<OfficialAutoReplyConfig.TitlesBean.QuestionBean> questions) {
            this.questionBeans = questions;
        }

        @NonNull
        @Override
        public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_official_question, parent, false);

            return new QuestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final QuestionViewHolder holder, int position) {
            final OfficialAutoReplyConfig.TitlesBean.QuestionBean questionBean = questionBeans.get(position);

            final String question = questionBean.getQuestion_name();
            final String answer = questionBean.getAnswer();

            holder.txtQuestion.setText(question);

            // A tap sends the question as the buyer at once, then posts the answer as the seller
            // 800 ms later on the shared main-thread handler, so the answer follows the question.
            holder.txtQuestion.setOnClickListener(view -> {
                sendQuestion(question);
                handler.postDelayed(() -> QuestionAdapter.this.sendAnswer(answer), 800);
            });
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.isEmpty(questionBeans) ? 0 : questionBeans.size();
        }

        /**
         * Both send methods pass 0 as the first argument and address the message with from_uid and
         * from_csid of the holder's msg.
         */
        private void sendAnswer(String answer) {
            BrinotiaIMManager.getInstance().sellerSay(0, answer, msg.getFrom_uid(),
                    msg.getFrom_csid());
        }

        private void sendQuestion(String oneQuestion) {
            BrinotiaIMManager.getInstance().buyerSay(0, oneQuestion, msg.getFrom_uid(),
                    msg.getFrom_csid());
        }
    }

    /**
     * Looks up the question text view once at creation, so binding only sets the text and the
     * listener.
     */
    private class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView txtQuestion;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            txtQuestion = itemView.findViewById(R.id.txtQuestion);
        }
    }

    @Override
    public boolean hideHeaders() {
        return true;
    }

}
