/*
 * Builds Android views from ReactBean descriptions and turns their string size attributes into
 * pixel values. createView picks a view class by the bean's type, tags the view with the bean and
 * its id, then initCommonView applies background, border, corners, padding and click routing. Size
 * strings pass through calcValue, which replaces pt tokens using the display density, px tokens
 * using a unit of one 360th of the screen width (height in landscape), and {key} variables from a
 * map, then evaluates the result. Both scale values are shared statics that stay 0 until init or
 * check runs, so before that every pt and px token evaluates to 0. When a configuration change
 * alters either value, check reloads every ReactView registered through watch.
 */
package com.obvelia.base.view.react;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.CoinTextFormatter;
import com.report.ExposureReporter;
import com.report.PageReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ReactView的创建与属性解析工具
 */
public class ReactViewUtil {

    /**
     * Sentinel that calcValue returns when an expression cannot be parsed or evaluated; callers
     * compare against it to mark a failure and clamp with Math.max(value, 0) so it never reaches a
     * setter as a size.
     */
    private static final int NOVAL = -99999999;

    //保存view=》非强引用,View删除以后，不影响观察者释放资源
    private static List<WeakReference<ReactView>> watchViews = new ArrayList<>();


    /**
     * Registers a view so that check can reload it after the screen scale changes; a null view is
     * ignored.
     */
    public static void watch(ReactView view) {
        if (view == null)
            return;
        // Only a weak reference is kept. Entries of views that have been collected are removed
        // here before a new one is added.
        for (int i = watchViews.size() - 1; i >= 0; i--) {
            WeakReference<ReactView> ref = watchViews.get(i);
            if (ref == null || ref.get() == null)
                watchViews.remove(i);
        }
        watchViews.add(new WeakReference<>(view));
    }

    //subview的宽高，目前只与宽度适配
    private static float px = 0;
    //dp与px的换算
    private static float scale = 0;

    /**
     * Current size of one layout unit, as last computed by init or check; 0 before either has run.
     */
    public static float getPx() {
        return px;
    }

    //更改了配置，需要重新计算px值和dp值
    private static Pair<Float, Float> updateAtom(@NonNull Context context) {
        // Computes both scale values without storing them. The first is one 360th of the width in
        // portrait or an undefined orientation, and of the height in landscape; a 1080 x 1920
        // portrait screen gives 1080 / 360 = 3.0.
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float px = 0;
        if (resources.getConfiguration() != null) {
            switch (resources.getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    px = dm.heightPixels / 360.0f;
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    px = dm.widthPixels / 360.0f;
                    break;
                default:
                    px = dm.widthPixels / 360.0f;
                    break;
            }
        } else
            px = dm.widthPixels / 360.0f;
        // The display density is returned as the second value; dpToPx multiplies pt numbers by it.
        float density = dm.density;
        return new Pair<>(px, density);
    }

    //重新计算，刷新View
    public static void check(Context context) {
        Pair<Float, Float> vars = updateAtom(context);
        // Unboxed float comparison; views are reloaded only when the unit size or the density
        // actually differs from the stored values.
        if (vars.first != px || vars.second != scale) {//配置更新，需要更新View
            px = vars.first;
            scale = vars.second;
            if (watchViews != null && watchViews.size() > 0) {
                for (int i = 0; i < watchViews.size(); i++) {
                    WeakReference<ReactView> reactViewWeakReference = watchViews.get(i);
                    if (reactViewWeakReference == null)
                        continue;
                    ReactView reactView = reactViewWeakReference.get();
                    if (reactView == null)
                        continue;
                    // Exceptions from one view's reload are swallowed so the loop still reaches
                    // the remaining views.
                    try {
                        reactView.reload();//重新加载画面
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    //初始Px和Scale
    public static void init(@NonNull final Context context) {
        Pair<Float, Float> vars = updateAtom(context);
        px = vars.first;
        scale = vars.second;
        // The listener is registered on the application context but calls check with the context
        // passed here, so resources are read through that context on every configuration change.
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                check(context);
            }

            @Override
            public void onLowMemory() {

            }
        });
    }


    //------------------------------------------------------------------------------------------------解析值---------------------------------------------------------------------------

    //X dp 转px
    private static int dpToPx(float dp) {
        // Rounds half up for positive values: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }


    /**
     * Matches a number with at most one digit after the point followed by pt, such as 10pt or
     * 10.5pt; group 1 is the number.
     */
    private static Pattern P_PT = Pattern.compile("(\\d+\\.?\\d?)pt");

    //root,解析pt
    public static String parsePt(String exp) {
        Matcher matcher = P_PT.matcher(exp);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // The pt number is treated as dp and converted with the current density, so the
            // replacement is always a whole number.
            int px = dpToPx(Float.parseFloat(matcher.group(1)));
            // Each matched token is replaced in place, one at a time. With scale 2.0, "10pt"
            // becomes "20".
            matcher.appendReplacement(sb, String.valueOf(px));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    private static Pattern P_PX = Pattern.compile("(\\d+\\.?\\d?)px");

    //root，解析px
    public static String parsePx(String exp) {
        Matcher matcher = P_PX.matcher(exp);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // The result keeps a decimal part: with a unit of 3.0, "10px" becomes "30.0".
            double px = Double.parseDouble(matcher.group(1)) * ReactViewUtil.px;
            matcher.appendReplacement(sb, String.valueOf(px));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Matches a {key} placeholder; group 1 is the text between the braces, which may not contain
     * another opening brace.
     */
    private static Pattern P_VAL = Pattern.compile("\\{([^\\{]+)\\}");

    //解析{key}形式的变量值
    public static String parseVal(String exp, HashMap<String, Integer> colors) throws Exception {
        Matcher matcher = P_VAL.matcher(exp);
        // Every placeholder must be found in the map; a missing key or a null map throws, which
        // calcValue turns into NOVAL.
        while (matcher.find()) {
            String key = matcher.group(1);
            Integer num = colors == null ? null : colors.get(key);
            if (num == null)
                throw new Exception("can not parse value:" + key);
            exp = exp.replace(matcher.group(), num == null ? "0" : String.valueOf(num));
        }
        return exp;
    }

    //------------------------------------------------------------------------------------------------初始化View---------------------------------------------------------------------------
    private static abstract class ClickListener implements View.OnClickListener {

        /**
         * Minimum time in milliseconds between two accepted clicks.
         */
        private final static long INTERVAL = 300;
        /**
         * Static, so one timestamp is shared by every ClickListener: a click on any view within
         * 300 ms of an accepted click on another view is also ignored.
         */
        private static long lastClickTime;

        @Override//防止连续两次点击
        public void onClick(View v) {
            // The timestamp is recorded after click returns, so the interval counts from the end
            // of the previous handled click.
            if (System.currentTimeMillis() - lastClickTime < INTERVAL)
                return;
            click(v);
            lastClickTime = System.currentTimeMillis();
        }

        public abstract void click(View v);
    }


    /**
     * 初始化View的背景、边距和点击事件
     */
    public static void initCommonView(final ReactBean reactBean, View v, HashMap<String, Integer> varColors,
                                      final PageReporter page, final String posid) {
        // A null bean or view leaves nothing to configure.
        if (reactBean == null || v == null)
            return;

        boolean isSucc = true;

        // 背景
        if (TextUtils.isEmpty(reactBean.borderWidth) && TextUtils.isEmpty(reactBean.borderColor) && reactBean.cornerRadius == null) {
            // Without border or corner settings the plain color path is used; a color that is
            // missing, unparseable or parses to 0 clears the background instead.
            if (ReactViewUtil.parseColor(reactBean.bgColor) != 0)
                v.setBackgroundColor(ReactViewUtil.parseColor(reactBean.bgColor));
            else
                v.setBackground(null);
        } else {
            // 四边和圆角
            GradientDrawable gradientDrawable = new GradientDrawable();
            // An empty width yields 0, meaning no stroke, while an unparseable one yields NOVAL
            // and marks the view as not fully initialized.
            final int borderWidth = calcValue(reactBean.borderWidth, varColors);//边框宽度
            isSucc = borderWidth != NOVAL;
            // 边框
            final int borderColor = ReactViewUtil.parseColor(reactBean.borderColor);
            if (borderWidth > 0 && borderColor != 0) {
                // The stroke is applied only above KITKAT and only when both width and color are
                // set, so a failed or zero width draws no border.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                    gradientDrawable.setStroke(borderWidth, borderColor);
            }
            if (reactBean.cornerRadius != null) {// 圆角
                final int leftTop = calcValue(reactBean.cornerRadius.leftT, varColors);
                final int rightTop = calcValue(reactBean.cornerRadius.rightT, varColors);
                final int leftBottom = calcValue(reactBean.cornerRadius.leftB, varColors);
                final int rightBottom = calcValue(reactBean.cornerRadius.rightB, varColors);
                isSucc = isSucc && leftTop != NOVAL && rightTop != NOVAL && leftBottom != NOVAL && rightBottom != NOVAL;
                // GradientDrawable expects x and y radii per corner in the order top-left,
                // top-right, bottom-right, bottom-left; each corner uses the same value twice and
                // NOVAL is clamped to 0.
                gradientDrawable.setCornerRadii(new float[]{Math.max(leftTop, 0), Math.max(leftTop, 0),//依次指定四个圆角的半径
                        Math.max(rightTop, 0), Math.max(rightTop, 0),
                        Math.max(rightBottom, 0), Math.max(rightBottom, 0),
                        Math.max(leftBottom, 0), Math.max(leftBottom, 0)});
            }
            int bgColor = ReactViewUtil.parseColor(reactBean.bgColor);
            // A zero color leaves the drawable's fill unset, so only the border and corners are
            // drawn.
            if (bgColor != 0)
                gradientDrawable.setColor(bgColor);
            v.setBackground(gradientDrawable);
        }

        //边距
        final int paddingLeft = calcValue(reactBean.paddingLeft, varColors);
        final int paddingRight = calcValue(reactBean.paddingRight, varColors);
        final int paddingTop = calcValue(reactBean.paddingTop, varColors);
        final int paddingBottom = calcValue(reactBean.paddingBottom, varColors);
        isSucc = isSucc && paddingLeft != NOVAL && paddingRight != NOVAL && paddingTop != NOVAL && paddingBottom != NOVAL;
        // Failed or negative paddings become 0 here, while the failure is still recorded in
        // isSucc.
        v.setPadding(Math.max(paddingLeft, 0), Math.max(paddingTop, 0), Math.max(paddingRight, 0), Math.max(paddingBottom, 0));

        // 点击事件
        if (!TextUtils.isEmpty(reactBean.click)) {
            // The bean's click string is opened through Router2 with the page and posid captured
            // when the view is built.
            v.setOnClickListener(new ClickListener() {
                @Override
                public void click(View v) {
                    Router2.forUrl(reactBean.click).setPage(page).withRefPageId(posid).openUri();
                }
            });
        } else if (v.hasOnClickListeners()) {
            // A view reused for a bean without a click action loses its old listener and its
            // clickable state.
            v.setOnClickListener(null);
            v.setClickable(false);
        }
        // Stores true when any border, corner or padding value failed, so that other code can
        // decide to initialize this view again.
        v.setTag(AppResources.IdRes2.reactInitAgain, !isSucc);//有值解析失败时标记需要再次初始化
    }

    /**
     * 计算各属性的值
     */
    public static int calcValue(String exp, HashMap<String, Integer> colors) {
        // An empty expression means zero, not a failure.
        if (TextUtils.isEmpty(exp)) {
            return 0;
        }
        // The order matters: pt and px tokens become numbers first, then {key} variables; with
        // density 2 and w = 300, "{w}-10pt" becomes "{w}-20" and then "300-20", which Calc.calc
        // evaluates and the cast truncates to int.
        try {//先换算pt、px，再替换变量值
            exp = ReactViewUtil.parsePt(exp);
            exp = ReactViewUtil.parsePx(exp);
            exp = ReactViewUtil.parseVal(exp, colors);
            return (int) Calc.calc(exp);
        } catch (Exception e) {
            // Any failure in the three replacements or in the evaluation collapses to the NOVAL
            // sentinel.
            return NOVAL;
        }
    }


    private static View createTimeView(ReactBean reactBean, Context context, HashMap<String, Integer> varColors) {

        TimeView timeView = new TimeView(context);

        long time = 0;
        try {
            // An empty or non-numeric time leaves 0; an unparseable type falls back to the
            // countdown mode.
            time = Long.parseLong(reactBean.timeS);
        } catch (Exception e) {
        }

        int type = TimeView.TYPE_REVERSE;
        try {
            type = Integer.parseInt(reactBean.timeType);
        } catch (Exception e) {
        }

        timeView.setTime(type, time);

        //颜色
        int i;
        i = ReactViewUtil.parseColor(reactBean.textColor);
        if (i != 0)
            timeView.setTextColor(i);

        i = ReactViewUtil.parseColor(reactBean.labelBgColor);
        if (i != 0)
            timeView.setLabelBgColor(i);

        i = ReactViewUtil.parseColor(reactBean.pointTextColor);
        if (i != 0)
            timeView.setPointTextColor(i);

        //字体大小
        i = calcValue(reactBean.fontSize, varColors);
        if (i != NOVAL)
            timeView.setTextSize(i);

        //label padding
        int v = calcValue(reactBean.labelPaddingV, varColors);
        int h = calcValue(reactBean.labelPaddingH, varColors);
        // Applied only when at least one value is positive; the other, including NOVAL, is clamped
        // to 0 and written back into v and h.
        if (v > 0 || h > 0)
            timeView.setLabelPadding(v = Math.max(v, 0), h = Math.max(h, 0));

        //point padding
        i = calcValue(reactBean.pointPaddingH, varColors);
        // Only a positive value is applied, so the clamp never changes it.
        if (i > 0)
            timeView.setPointPaddingH(Math.max(i, 0));

        // Begins the one-second tick right away, so the view shows the current value as soon as it
        // is built.
        timeView.start();

        return timeView;
    }


    /**
     * 列表布局(底层为RecyclerView)
     */
    private static View createScrollView(ReactBean reactBean, Context context,
                                         HashMap<String, Integer> varColors, final PageReporter page,
                                         final String posid) {
        RecyclerView view = new RecyclerView(context);

        view.setOverScrollMode(View.OVER_SCROLL_NEVER);//边缘到头的效果

        //adapter
        final RecyclerView.Adapter adapter = new RecyclerView.Adapter() {

            List<ReactBean> items;

            public RecyclerView.Adapter setItems(List<ReactBean> items) {
                this.items = items;
                return this;
            }

            @Override
            public int getItemViewType(int position) {
                // Each item gets its own view type from its hash code, so a recycled holder is
                // only bound to items whose beans share that hash.
                return items == null ? 0 : items.get(position).hashCode();
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                ExposureReporter.onViewDetached(holder.itemView, page);//曝光上报
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ReactView reactView = new ReactView(parent.getContext());
                reactView.setPage(page);
                return new RecyclerView.ViewHolder(reactView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder.itemView instanceof ReactView) {
                    // Child positions are 1-based and appended to the parent posid: for posid P,
                    // the item at position 2 reports as P.3.
                    final String posidStr = posid + "." + (position + 1);//上报的位置
                    ((ReactView) holder.itemView).setPosid(posidStr);

                    ReactBean reactBean = getReactBean(holder.itemView);
                    ReactBean bean = items.get(position);

                    //绑定的数据不同时才更新
                    if (reactBean != bean) {
                        ((ReactView) holder.itemView).update(bean);//更新
                        // The ReactView is rebuilt only when the holder is not already tagged with
                        // this exact bean instance; the id tag gets the position appended, an
                        // empty id giving just the position.
                        holder.itemView.setTag(AppResources.IdRes2.reactId, (TextUtils.isEmpty(bean.id) ? "" : bean.id) + position);
                    }

                    // Exposure is reported on every bind, including binds that reuse the same
                    // bean.
                    ReactReportUtil.reportReactImp(posidStr, page, ((ReactView) holder.itemView), bean);//曝光上报
                }
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }

        }.setItems(reactBean.items);

        view.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        view.setAdapter(adapter);

        //间距
        final int space = calcValue(reactBean.interSpace, varColors);
        if (space > 0) {
            view.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, int position, @NonNull RecyclerView parent) {
                    super.getItemOffsets(outRect, position, parent);
                    // Only the first item gets a leading gap and every item gets a trailing one:
                    // with space 8 and three items there are 8 px before the first and 8 px after
                    // each.
                    if (position == 0)
                        outRect.left = space;
                    outRect.right = space;
                }
            });
        }

        return view;
    }


    /**
     * 文本布局
     */

    @SuppressLint("RestrictedApi")
    private static View createTxtView(ReactBean reactBean, Context context, HashMap<String, Integer> varColors) {
        AppCompatTextView v = new AppCompatTextView(context);

        v.setIncludeFontPadding(false);

        // INVISIBLE keeps the view's layout space when there is no text.
        v.setVisibility(TextUtils.isEmpty(reactBean.text) ? View.INVISIBLE : View.VISIBLE);

        //字体颜色
        int textColor = ReactViewUtil.parseColor(reactBean.textColor);
        if (textColor != 0)
            v.setTextColor(textColor);

        //字体大小
        int textSize = 0;
        {
            textSize = calcValue(reactBean.fontSize, varColors);
            // Sizes are raw pixels from calcValue. Sizes above 2 also enable uniform auto-sizing
            // from size - 2 up to size in 1 px steps, so 14 lets the text shrink to 12.
            if (textSize > 0) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                //自适应大小
                if (textSize > 2)
                    v.setAutoSizeTextTypeUniformWithConfiguration(textSize - 2, textSize, 1, TypedValue.COMPLEX_UNIT_PX);
            }
        }

        //字体加粗
        {
            if ("1".equals(reactBean.bold)){//加粗
                v.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                v.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        //文本相对TextView的位置
        {
            // alignmentH and alignmentV accept 0, 1 and 2 as start, center and end; other or
            // non-numeric values add no flag, and with neither set setGravity is never called.
            int gravity = Gravity.NO_GRAVITY;
            //水平方向
            if (!TextUtils.isEmpty(reactBean.alignmentH)) {
                try {
                    int i = Integer.parseInt(reactBean.alignmentH);
                    switch (i) {
                        case 0:
                            gravity = Gravity.LEFT;
                            break;
                        case 1:
                            gravity = Gravity.CENTER_HORIZONTAL;
                            break;
                        case 2:
                            gravity = Gravity.RIGHT;
                            break;
                    }
                } catch (Exception e) {
                }
            }

            //垂直方向
            if (!TextUtils.isEmpty(reactBean.alignmentV)) {
                try {
                    int i = Integer.parseInt(reactBean.alignmentV);
                    switch (i) {
                        case 0:
                            gravity = gravity | Gravity.TOP;
                            break;
                        case 1:
                            gravity = gravity | Gravity.CENTER_VERTICAL;
                            break;
                        case 2:
                            gravity = gravity | Gravity.BOTTOM;
                            break;
                    }
                } catch (Exception e) {
                }
            }
            if (gravity != 0)
                v.setGravity(gravity);
        }

        //文本宽高尺寸限定
        {
            int maxWidth = calcValue(reactBean.maxWidth, varColors);
            int maxHeight = calcValue(reactBean.maxHeight, varColors);
            int height = calcValue(reactBean.h, varColors);
            if (maxHeight > 0)
                v.setMaxHeight(maxHeight);
            if (maxWidth > 0)
                v.setMaxWidth(maxWidth);

            if ("1".equals(reactBean.lineBreak))//多行显示
                v.setEllipsize(null);
            else
                v.setEllipsize(TextUtils.TruncateAt.END);
            // Max lines are derived from the usable height divided by the font size, at least 1:
            // height 100, paddings 10 and 10, size 20 gives (100 - 10 - 10) / 20 = 4. maxHeight is
            // used only when no fixed height is given.
            if (height == 0 && maxHeight > 0 && textSize > 0) {
                v.setMaxLines(Math.max((maxHeight - Math.max(calcValue(reactBean.paddingTop, varColors), 0) -
                                Math.max(calcValue(reactBean.paddingBottom, varColors), 0)) / textSize
                        , 1));
            } else if (height > 0 && textSize > 0) {
                v.setMaxLines(Math.max((height - Math.max(calcValue(reactBean.paddingTop, varColors), 0) -
                                Math.max(calcValue(reactBean.paddingBottom, varColors), 0)) / textSize
                        , 1));
            }
        }

        v.setText(CoinTextFormatter.formatTextWithCoin(context, reactBean.text, textSize));//注意需要经过CoinTextFormatter替换
        return v;
    }


    /**
     * 图片布局
     */
    private static View createImageView(ReactBean reactBean, Context context, HashMap<String, Integer> varColors) {
        CornerImageView v = new CornerImageView(context);
        v.setScaleType(ImageView.ScaleType.FIT_XY);

        // INVISIBLE keeps layout space when there is no url.
        v.setVisibility(TextUtils.isEmpty(reactBean.url) ? View.INVISIBLE : View.VISIBLE);

        //圆角
        ReactBean.CornerRadius cornerRadius = reactBean.cornerRadius;
        if (cornerRadius != null) {
            final int leftTop = calcValue(cornerRadius.leftT, varColors);
            final int rightTop = calcValue(cornerRadius.rightT, varColors);
            final int leftBottom = calcValue(cornerRadius.leftB, varColors);
            final int rightBottom = calcValue(cornerRadius.rightB, varColors);
            // Corner values are passed as computed, in the order top-left, top-right,
            // bottom-right, bottom-left.
            v.setCorner(leftTop, rightTop, rightBottom, leftBottom);
        }

        // Glide loads only while no Activity in the context chain is destroyed; otherwise the
        // image is cleared so a reused view shows nothing stale.
        if (!TextUtils.isEmpty(reactBean.url) && isLegalContext(context)) {
            Glide.with(context).load(reactBean.url).transition(new DrawableTransitionOptions().crossFade()).into(v);
        } else {
            v.setImageBitmap(null);
        }

        return v;
    }

    /**
     * 根据ReactBean的类型创建View
     */
    public static View createView(ReactBean reactBean, Context context, HashMap<String, Integer> varColors,
                                  PageReporter page, String posid) {
        // A missing bean, context or type yields null instead of a view.
        if (reactBean == null || context == null || TextUtils.isEmpty(reactBean.type))
            return null;
        View v = null;
        // A type not listed below leaves v null, so createView returns null for it and sets no
        // tags.
        switch (reactBean.type) {
            case "layer":
                v = new View(context);
                break;
            case "group":
                v = new ReactView(context);//递归创建
                ((ReactView) v).init(reactBean);
                break;
            case "img":
                v = createImageView(reactBean, context, varColors);
                break;
            case "txt":
                v = createTxtView(reactBean, context, varColors);
                break;
            case "scroll":
                v = createScrollView(reactBean, context, varColors, page, posid);
                break;
            case "time":
                v = createTimeView(reactBean, context, varColors);
                break;
        }
        // The tags are set before initCommonView so that getReactBean and getReactId already work
        // on the returned view.
        if (v != null) {
            v.setTag(AppResources.IdRes2.reactId, reactBean.id);
            v.setTag(AppResources.IdRes2.reactBean, reactBean);
            initCommonView(reactBean, v, varColors, page, posid);
        }
        return v;
    }


    //获取reactid
    public static String getReactId(View v) {
        if (v == null)
            return null;
        Object object = v.getTag(AppResources.IdRes2.reactId);
        // Without a string id tag the view's own toString is used, so each view still gets a
        // distinct key.
        return object instanceof String ? (String) object : String.valueOf(v);
    }

    //获取reactBean
    public static ReactBean getReactBean(View v) {
        if (v == null)
            return null;
        Object object = v.getTag(AppResources.IdRes2.reactBean);
        return object instanceof ReactBean ? (ReactBean) object : null;
    }

    //解析颜色
    public static int parseColor(String color) {
        // 0 stands for "no color" everywhere in this class, for both empty and unparseable
        // strings.
        if (TextUtils.isEmpty(color))
            return 0;
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean isLegalContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return false;
            }
        }
        // Recurses through getBaseContext, which also covers an Activity, so a destroyed Activity
        // anywhere in the chain returns false.
        if (context instanceof ContextWrapper) {
            return isLegalContext(((ContextWrapper) context).getBaseContext());
        }
        return true;
    }
}
