/*
 * A ViewGroup that flows a row of mark images, a block of text and a second row of mark images as
 * one paragraph, wrapping marks onto new rows and indenting the first text line past marks that
 * share its row. setContentWithBackMarks rebuilds the children. onMeasure then runs
 * measureFrontMarks, measureText and measureBackMarks in that order. Each step reads and updates
 * measureState: the row count, the width used on the last row, that row's top, and the number of
 * mark-only rows. Positions are stored in each child's PositionedLayoutParams, and onLayout only
 * applies them.
 */
package com.solrato.libs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 通过添加TextView和ImageView实现文字环绕图标等标签效果的自定义控件
 */
public class TextViewPlus extends ViewGroup
{
    /**
     * Carries the top-left corner computed during measure. -1 in either coordinate means the child
     * is not placed, and onLayout skips it.
     */
    public static class PositionedLayoutParams extends ViewGroup.MarginLayoutParams
    {
        int posX;
        int posY;

        public PositionedLayoutParams(int width, int height)
        {
            super(width, height);
            resetPosition();
        }

        private void resetPosition()
        {
            posX = posY = -1;
        }

        void setPosition(int x, int y)
        {
            posX = x;
            posY = y;
        }

        boolean isPositioned()
        {
            return posX >= 0 && posY >= 0;
        }
    }

    private List<ImgMark> backMarks;
    private List<ImgMark> frontMarks;
    /**
     * Extra spacing between text lines, in pixels, converted from the lineSpacingExtraInDp
     * attribute.
     */
    private int lineSpacingExtra;
    private String text;
    private TextPaint measurePaint;
    private Rect measureBounds;
    /**
     * Kept in sp: it goes straight to TextView.setTextSize and through spToPx wherever text is
     * measured.
     */
    private int textSize = 14;
    private int textColor = 0xFF202020;
    /**
     * Attribute names are read with a null namespace.
     */
    private final String imgSpacingKey = "imgSpacingInDp";
    private final String textColorKey = "textColor";
    private final String lineSpacingKey = "lineSpacingExtraInDp";
    private final String maxLinesKey = "maxLines";
    private final String minLinesKey = "minLines";
    /**
     * Text may start on the last front-mark row only if at least this many pixels remain there
     * after textToBackMarksGap.
     */
    private int ellipsisWidth;//单个字符的宽度
    /**
     * A fixed 12 pixels, not scaled by density. It separates text from marks on the same row.
     */
    private int textToBackMarksGap = 12;
    /** 批注前部标签占用的最大文字行数*/
    private int maxLineForFrontMarks = -1;
    /**最大行数*/
    private int maxLines;
    /**
     * Replaced in initVariables by the font's descent minus ascent; it is the row height for every
     * mark row.
     */
    private int lineHeight = dpToPx(14);
    /**
     * Pixel height of every mark view. readImgAttributes falls back to the text ascent; without
     * attributes it stays 0 until setImgHeightInPx.
     */
    private int imgHeight = 0;
    /**
     * (lineHeight - imgHeight) / 2 centers a mark in its row. It is negative when marks are taller
     * than the row, so callers clamp the result at 0.
     */
    private int imgTopOffset;
    private boolean debugEnabled = false;
    private int cachedHeight = -1;
    /** 保存所有批注前部标签*/
    private List<View> frontMarkViews;
    /**
     * Views for the back marks in list order. Invalid marks get no view, so this can be shorter
     * than backMarks.
     */
    private List<View> backMarkViews;
    /**
     * Horizontal pixels between two adjacent marks, in front of each other or behind the text.
     */
    private int imgSpacing = 12;
    /**
     * Shared by the three measure steps and reset at the start of each onMeasure pass after the
     * empty checks.
     */
    private MeasureState measureState = new MeasureState();
    private ImageLoader imgLoader;

    /**
     * measurePaint and measureBounds must exist before initFromAttributes, because the attribute
     * readers measure text with them.
     */
    public TextViewPlus(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        measurePaint = new TextPaint();
        measureBounds = new Rect();
        frontMarkViews = new ArrayList<>();
        backMarkViews = new ArrayList<>();
        initFromAttributes(attrs);
    }

    /**
     * Reads attributes in a fixed order. readTextAttributes comes first because the image height
     * fallback measures the ascent at the text size. With null attrs maxLines stays 0 and
     * maxLineForFrontMarks stays -1; the measure code treats both as no limit.
     */
    private void initFromAttributes(AttributeSet attrs)
    {
        //默认图片加载器
        setImgLoader(GlobalImageConfig.getInstance().imgLoader);
        if (attrs != null)
        {
            maxLines = attrs.getAttributeIntValue(null, maxLinesKey, -1);
            readTextAttributes(attrs);//先读取文字
            readImgAttributes(attrs);

            //如果frontMaxLines比maxLines还大或小于0,就将frontMaxLines设置成和maxLines一样
            if (maxLineForFrontMarks > maxLines || maxLineForFrontMarks < 0)
            {
                // Example: without a maxLines attribute maxLines is -1. The default front cap of 1
                // then exceeds it and becomes -1, which lifts that cap too. maxLines 3 with a
                // front cap of 5 gives 3.
                maxLineForFrontMarks = maxLines;
            }
        }
        // Runs even without attributes, so lineHeight, ellipsisWidth and imgTopOffset follow the
        // default text size.
        initVariables();//初始化变量
    }

    private void readTextAttributes(AttributeSet attrs)
    {
        // The attribute is in dp with a default of 0 and is stored in pixels.
        lineSpacingExtra = dpToPx(attrs.getAttributeIntValue(null, lineSpacingKey, 0));
        // Stored in sp, default 14.
        textSize = (attrs.getAttributeIntValue(null, "textSize", 14));
        String attributeValue = attrs.getAttributeValue(null, textColorKey);
        if (!TextUtils.isEmpty(attributeValue))
        {
            if (attributeValue.startsWith("#"))
            {
                textColor = Color.parseColor(attributeValue);
            }
            else if (attributeValue.startsWith("@"))
            {
                // In an AttributeSet a color reference reads as @ followed by the numeric resource
                // id. Stripping @ leaves an integer to look up, and any failure falls back to
                // 0xFF333333. Values starting with neither # nor @ keep the default color.
                String resourceId = attributeValue.replace("@", "");
                try
                {
                    textColor = getContext().getResources().getColor(Integer.parseInt(resourceId));
                }
                catch (Exception e)
                {
                    textColor = 0xFF333333;
                }
            }
        }
    }

    private void readImgAttributes(AttributeSet attrs)
    {
        // Default cap is one row of front marks; initFromAttributes then limits it to maxLines.
        maxLineForFrontMarks = attrs.getAttributeIntValue(null, "maxLineForFrontMarks", 1);
        imgHeight = dpToPx(attrs.getAttributeIntValue(null, "imgHeightInDp", 0));
        // Zero or negative falls back to the text's ascent, so marks are about as tall as the text
        // above its baseline.
        if (imgHeight <= 0)
        {
            //未设置时使用文字的ascent高度
            imgHeight = measureAscent();
        }
        // Default spacing is 2 dp.
        imgSpacing = dpToPx(attrs.getAttributeIntValue(null, imgSpacingKey, 2));
    }

    /** 初始化变量*/
    private void initVariables()
    {
        //测量单个字符的宽度
        String maxEllipsisText = "销";
        // The result is the inked width of this one sample character at textSize, in pixels after
        // spToPx.
        ellipsisWidth = measureTextWidth(maxEllipsisText, textSize);
        //行高
        lineHeight = measureLineHeight(textSize);
        if (debugEnabled)
        {
            Log.d("TextViewPlus", "initVariables " + " lineHeight=" + lineHeight);
        }

        // 把图片放在文字的中间
        imgTopOffset = (lineHeight - imgHeight) / 2;
    }

    /**
     * Flows front marks, text and back marks as lines, and stores each child's position in its
     * layout params. Width is always the spec size. Height is the spec size when both sizes are
     * exact, otherwise the mark-only rows times lineHeight, plus the text view height, plus
     * vertical padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int suggestWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int suggestHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (debugEnabled)
        {
            Log.d("TextViewPlus", "onMeasure " + " suggestWidthSize=" + suggestWidthSize + " suggestHeightSize=" + suggestHeightSize + " " + this.hashCode());
        }
        // wrap_content 对应的是 MeasureSpec.AT_MOST
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST)
        {
            // With wrap_content in both directions and nothing to show, the view is 0 by 0 and its
            // children are not measured.
            if (isNullOrEmpty(frontMarks) && TextUtils.isEmpty(text) && isNullOrEmpty(backMarks))
            {
                if (debugEnabled)
                {
                    Log.d("TextViewPlus", "onMeasure 内容为空");
                }
                setMeasuredDimension(0,0);
                return;
            }
        }

        // Mark views get their fixed pixel sizes from their layout params here. measureFrontMarks
        // and measureBackMarks read those measured widths, so this call must come first.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Here the width still comes from the spec; only the height drops to 0.
        if (heightMode == MeasureSpec.AT_MOST && isNullOrEmpty(frontMarks) && TextUtils.isEmpty(text) && isNullOrEmpty(backMarks))
        {
            if (debugEnabled)
            {
                Log.d("TextViewPlus", "onMeasure " + " width=" + suggestWidthSize + " height=" + 0);
            }
            setMeasuredDimension(suggestWidthSize, 0);
            return;
        }
         //减掉左右padding,得到能用的宽度
        int width = suggestWidthSize - getPaddingRight() - getPaddingLeft();


        if (debugEnabled)
        {
            Log.d("TextViewPlus", "onMeasure ==================");
        }

        //重置之前的测量状态
        measureState.reset();
        // The order matters. Each step starts from where the previous one left measureState:
        // measureText reads the last front row's width, and measureBackMarks reads the end of the
        // last text line.
        measureFrontMarks(width);//测量前面的标签
        measureText(width);//测量文字
        measureBackMarks(width);//测量后面的标签

        //从子View中获取TextView
        int childCount = this.getChildCount();
        TextView txtView = null;
        // setContentWithBackMarks adds at most one TextView, and TagView is not one, so this finds
        // the text view if present.
        for (int i = 0; i < childCount; i++)
        {
            View childAt = getChildAt(i);
            //拿到文字控件
            if (childAt instanceof TextView)
            {
                txtView = (TextView) childAt;
            }
        }

        //最终高度等于图片行数 * 行高 + 文字的高度
        int finalHeight = lineHeight * measureState.imgLineCount + (txtView != null ? txtView.getMeasuredHeight() : 0);

        if (debugEnabled)
        {
            Log.d("TextViewPlus", "onMeasure " + " finalWidth=" + suggestWidthSize + " finalHeight=" + finalHeight + " lineHeight=" + lineHeight + " lineCountOfImg=" + measureState.imgLineCount + " txt Height=" + (txtView != null ? txtView.getMeasuredHeight() : 0));
        }

        //设置最终尺寸
        // With both sizes exact, the spec sizes are kept; the children were still measured and
        // positioned above.
        setMeasuredDimension(suggestWidthSize, widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY ? suggestHeightSize : finalHeight + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Places front marks left to right and wraps to a new row when the next one does not fit. It
     * stops at maxLineForFrontMarks rows when that is positive. It records the last row's used
     * width, the row count, and the number of wraps as imgLineCount.
     */
    private void measureFrontMarks(int width)
    {
        final int localMaxLines = maxLineForFrontMarks;

        // A cap of 0 hides every front mark.
        if (isNullOrEmpty(frontMarks) || localMaxLines == 0)
        {
            if (debugEnabled)
            {
                Log.d("TextViewPlus", "measureFrontMarks 未设置前部标签内容或行数限制为0");
            }
            return;
        }

        View view;
        PositionedLayoutParams params;
        int usedWidth = 0;
        int lineCount = 0;
        int paragraphCount = 0;
        int space = 0;
        for (View item : frontMarkViews)
        {
            view = item;
            if (view == null || !(view.getLayoutParams() instanceof PositionedLayoutParams))
            {
                continue;
            }
            params = (PositionedLayoutParams) view.getLayoutParams();
            // Reset first so that a mark skipped just below stays unplaced and onLayout leaves it
            // out.
            params.resetPosition();
            int tagViewWidth = view.getMeasuredWidth();
            // Marks that are gone, have no width, or are wider than the whole content width are
            // skipped.
            if (tagViewWidth > width || tagViewWidth <= 0 || view.getVisibility() == GONE)
            {
                continue;
            }

            // The first mark that fits opens row one.
            if (lineCount == 0)
            {
                lineCount++;
            }
            // Wraps when the room left minus the spacing is less than the mark's width. Example:
            // width 300, usedWidth 250 and space 4 leave 46, so a 50 px mark moves to x 0 on the
            // next row.
            if (width - usedWidth - space < tagViewWidth)
            {
                if (localMaxLines > 0 && lineCount >= localMaxLines)
                {
                //到达最大行数,退出
                	break;
                }
                //如果需要换行了
                lineCount++;
                // A wrapped mark starts at x 0, with no spacing before it.
                updatePosition(view, 0, lineCount - 1);
                // Counts wraps only, one less than the row count, because the last row may still
                // share space with text.
                paragraphCount++;
                usedWidth = tagViewWidth;
            }
            else
            {
                updatePosition(view, usedWidth + space, lineCount - 1);
                //累加批注前部标签的宽度和空白间隔宽度
                usedWidth = usedWidth + tagViewWidth + space;
            }
            //从第二个图片开始算上间隔
            if (space == 0)
            {
                space = imgSpacing;
            }
        }
        
        // measureText reads these next. When there is no text, it copies lineCount into
        // imgLineCount, so every front row counts as a mark-only row.
        measureState.lastLineWidth = usedWidth;
        //记录当前行数
        measureState.lineCount = lineCount;
        //记录图片段落的计数
        measureState.imgLineCount = paragraphCount;
        if (debugEnabled)
        {
            Log.d("TextViewPlus", "measureFrontMarks end measureState=" +measureState);
        }
    }

    /**
     * Places and measures the one TextView after the front marks. Text continues on the last mark
     * row when at least ellipsisWidth remains after textToBackMarksGap; otherwise it starts on a
     * new row. The text view's lines are capped by what maxLines leaves after the mark rows. The
     * end and top of its last visible line are then recorded for the back marks.
     */
    private void measureText(int width)
    {
        boolean txtIsNewLine;

        if (TextUtils.isEmpty(text))
        {
            if (debugEnabled)
            {
                Log.d("TextViewPlus", "measureText 未设置文字内容");
            }
            //空内容时,图片段落数等于前部标签占用的行数
            measureState.imgLineCount = measureState.lineCount;
            return;
        }


         //超过最大行，那么不显示了
        if (maxLines > 0 && measureState.lineCount > maxLines)
        {
            if (debugEnabled)
            {
                Log.d("TextViewPlus", "measureText 当前内容已超出最大行数");
            }
            return;
        }


        int count = this.getChildCount();//获取子Item的个数
        TextView txtView = null;
        for (int i = 0; i < count; i++)
        {
            View childAt = getChildAt(i);
            if (childAt instanceof TextView)
            {
                txtView = (TextView) childAt;
            }
        }

        if (txtView == null)
        {
            return;
        }
        // Reset so that the early return below leaves the text view unplaced.
        if (txtView.getLayoutParams() instanceof PositionedLayoutParams)
        {
            ((PositionedLayoutParams) txtView.getLayoutParams()).resetPosition();
        }


        // Example: width 300 with the last mark row using 260 and a gap of 12 leaves 28. With a 30
        // px sample character, the text starts on a new row.
        if (width - measureState.lastLineWidth - textToBackMarksGap < ellipsisWidth)
        {
            //换行
            txtIsNewLine = true;
        }
        else
        {
            //不换行
            txtIsNewLine = false;
        }

        // 换行需要图片段落加1
        if (txtIsNewLine)
        {
            // After a wrap the last mark row holds only marks, so it becomes one more mark-only
            // row added to the height.
            measureState.imgLineCount++;
        }

        if (debugEnabled)
        {
            Log.d("TextViewPlus", "measureText begin"+" width=" + txtView.getMeasuredWidth()+" txtIsNewLine=" + txtIsNewLine + " measureState=" +measureState+" text="+text);
        }
        //设置最大行数:要从maxlines中减去前部标签图片的行数
        if (maxLines <= 0)
        {
            // A maxLines of 0 or less means no limit.
            txtView.setMaxLines(Integer.MAX_VALUE);
        }
        else if (isNullOrEmpty(frontMarks))
        {
            //没有前部标签时,与最大行数一样即可
            txtView.setMaxLines(maxLines);
        }
        else
        {
            // The mark rows already use every allowed line and the text would need one more. The
            // text view is left unplaced, with no height, so only the mark rows are counted.
            if (measureState.lineCount == maxLines && txtIsNewLine)
            {
                if (debugEnabled)
                {
                    Log.d("TextViewPlus", "measureText 已处于最大行数，剩余空间不够显示一个字符，不显示文字");
                }
                // Measured with zero height so that onMeasure adds nothing for the text.
                txtView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                return;
            }
            if (txtIsNewLine)
            {
                // Example: maxLines 4 and two mark rows leave 2 text lines below them.
                txtView.setMaxLines(maxLines - measureState.lineCount);
            }
            else
            {
                // Sharing the last mark row gives the text that row back: maxLines 4 and two mark
                // rows allow 3 text lines. The local variable shadows the field, so the field is
                // read through this.
                int maxLines = this.maxLines - measureState.lineCount + 1;
                txtView.setMaxLines(maxLines);
            }
        }
        //不换行时,第一行文字要留出前部标签的宽度
        if (!txtIsNewLine && measureState.lastLineWidth != 0)
        {
        	
            //将第一行的文字的宽度的leftmargin设置
            SpannableString ss2 = new SpannableString(text);
            //填充左边的空白
            int gap=isNullOrEmpty(frontMarks)?0:textToBackMarksGap;
            int leftMargin = gap + measureState.lastLineWidth;
            // LeadingMarginSpan.Standard(first, rest) gives the first line a margin of leftMargin
            // and following lines none. Example: marks using 120 px plus a gap of 12 indent the
            // first line by 132 px.
            ss2.setSpan(new LeadingMarginSpan.Standard(leftMargin, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            txtView.setText(ss2);
        }
        else
        {
            txtView.setText(text);
        }
        //txtView的测量
        txtView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(3600 * 3, MeasureSpec.AT_MOST));
        txtView.onPreDraw(); // 强制预绘制，以便正确获取getLineCount
        //取实际行数与最大行数的较小值
        int txtLineCount = Math.min(txtView.getLineCount(), txtView.getMaxLines());
        if (debugEnabled)
        {
            Log.d("TextViewPlus", "measureText " + " getMaxLines=" + txtView.getMaxLines() + " getLineCount=" + txtView.getLineCount() + " txtLineCount=" + txtLineCount + " txt width=" + txtView.getMeasuredWidth() + " txt height=" + txtView.getMeasuredHeight());
        }

        int startLineCount;
        if (isNullOrEmpty(frontMarks))
        {
            //没有前置标签的情况下,txt就是从第一行开始的
            startLineCount = 0;
            // Without front marks the text starts at row 0, and lineCount gains the text rows.
            measureState.lineCount = measureState.lineCount + txtLineCount;
        }
        else
        {
            if (txtIsNewLine)
            {
                //如果换新行,文字从前置标签之后的新行开始,并累加文本行数
                startLineCount = measureState.lineCount;
                measureState.lineCount = measureState.lineCount + txtLineCount;
            }
            else
            {
                //和前置标签处于同样的第一行开始,并累加文本行数,注意,这里要减去第一行
                startLineCount = measureState.lineCount-1;
                measureState.lineCount = measureState.lineCount + txtLineCount - 1;
            }
        }

        // The text view's top is its starting row times lineHeight. It is not an ImageView, so no
        // centering offset is added.
        updatePosition(txtView, 0, startLineCount);
        //记录最后一行文字的结束位置和顶部位置
        Layout txtLayout = txtView.getLayout();
        String lastText = txtView.getText() + "";
        int lastTextLength = lastText.length();
        // The offset at the end of the text maps to the last line, limited to the visible lines.
        int fullLastLineIndex = txtLayout.getLineForOffset(lastTextLength);
        // When maxLines cuts the text, the last visible line is used instead of the line that
        // holds the end of the text.
        int lastLineIndex = Math.min(fullLastLineIndex, txtLineCount - 1);
        measureBounds.setEmpty();
        txtLayout.getLineBounds(lastLineIndex, measureBounds);
        // A cut-off last line is treated as filled to its right edge; otherwise the x just after
        // the last character is used. Both are in the text view's coordinates. The text view's
        // left edge is the content's left edge, so back marks can continue from that x.
        measureState.lastLineWidth = lastLineIndex < fullLastLineIndex ? (int) txtLayout.getLineRight(lastLineIndex) : (int) txtLayout.getSecondaryHorizontal(lastTextLength);

        // This top is inside the text view; measureBackMarks adds the mark-only rows above the
        // text to place it in this view.
        measureState.lastLineTop = measureBounds.top;
        if (debugEnabled)
        {
            Log.d("TextViewPlus", "measureText " + " viewWidth=" + txtView.getMeasuredWidth() + " lineIndex=" + lastLineIndex + " rightOfLastLine=" + measureBounds.right + " topOfLastLine=" +measureBounds.top+ " text=" + lastText);
        }
        if (debugEnabled)
        {
            Log.d("TextViewPlus", "measureText end measureState=" +measureState);
        }
    }

    /**
     * Continues the flow after the text or front marks. It keeps back marks on the current last
     * row while they fit and moves them to new rows below otherwise. It stops when a new row would
     * exceed maxLines. Each row's top is computed here and positions are stored with placeView.
     */
    private void measureBackMarks(int width)
    {

        //后部没有批注标签时直接返回
        if (isNullOrEmpty(backMarks))
        {
            if (debugEnabled)
            {
                Log.d("TextViewPlus", "measureBackMarks 后部标签内容为空");
            }
            return;
        }
        //超过最大行数，就不显示了。
        if (maxLines > 0 && measureState.lineCount > maxLines)
        {
            if (debugEnabled)
            {
                Log.d("TextViewPlus", "measureBackMarks 行数超出限制");
            }
            return;
        }

        if (debugEnabled)
        {
            Log.d("TextViewPlus", "measureBackMarks begin measureState=" + measureState);
        }
        
        int lineCounter = measureState.lineCount;//从当前行开始
        //当前行已使用的宽度
        int usedWidth = measureState.lastLineWidth;
        int spaceWidth; // 需要空余的
        //有文字时,后部标签和文字之间的间隔为textToBackMarksGap

        if (!TextUtils.isEmpty(text))
        {
            spaceWidth = textToBackMarksGap;
        }
        else
        {
            //如果前面有批注标签,间隙为imgSpacing
            if (!isNullOrEmpty(frontMarks))
            {
                spaceWidth = imgSpacing;
            }
            else
            {
                spaceWidth = 0;
            }
        }


        View backImg;
        int tagViewWidth;
        boolean newLine;
        //计算后部标签所在行的顶部位置
        int top = 0;

        if (!isNullOrEmpty(frontMarks) && !TextUtils.isEmpty(text))
        {
            // The text sits below imgLineCount mark-only rows, so its last line's top is shifted
            // by them. Example: one mark-only row at 40 px and a last-line top of 60 put the back
            // marks' row at 100.
            top = measureState.lastLineTop + measureState.imgLineCount * lineHeight;
        }
        else if (!TextUtils.isEmpty(text))
        {
            top = measureState.lastLineTop;//没有前置标签的情况,使用最后一行文字的顶部位置
        }
        else if (!isNullOrEmpty(frontMarks))
       //只有前置标签的情况,使用前置标签最后一行的位置
        {
            // With only front marks, back marks start on the last front row: lineCount 2 and
            // lineHeight 40 give 40.
            top = (measureState.lineCount - 1) * lineHeight;
        }

        //逐个测量和布局后部的标签
        for (int i = 0, size = backMarkViews.size(); i < size; i++)
        {
            backImg = backMarkViews.get(i);
            if (backImg == null)
            {
                continue;
            }
            if (backImg.getLayoutParams() instanceof PositionedLayoutParams)
            {
                ((PositionedLayoutParams) backImg.getLayoutParams()).resetPosition();
            }
            tagViewWidth = backImg.getMeasuredWidth();
            // Only the first back mark uses the gap chosen above; later ones use imgSpacing.
            spaceWidth = (i == 0) ? spaceWidth : imgSpacing;
            // Same fit test as for the front marks, starting from the width already used on the
            // current row.
            newLine = ((width - usedWidth - spaceWidth) < tagViewWidth);
            if (i == 0 && TextUtils.isEmpty(text) && isNullOrEmpty(frontMarks))
            {
                //没有文字和前部标签时, 第一个标签所在行段落加一
                measureState.imgLineCount++;
            }

            if (debugEnabled)
            {
                Log.d("TextViewPlus", "measureBackMarks " + " index=" + i + " newLine=" + newLine +" lineCounter=" + lineCounter);
            }

            //布局后部标签,如果是新的一行的话,要从下一行开始,第一个位置开始.
            if (newLine)
            {
                //如果需要换行
                lineCounter++;//换行,要累加行数

                if (maxLines > 0 && lineCounter > maxLines)
                {
                    //超过最大行数,退出
                    lineCounter--;
                    break;
                }
                
                // Rows are lineHeight apart. Marks are centered with imgTopOffset, clamped at 0,
                // then shifted by the top padding.
                top += lineHeight;
                placeView(backImg, getPaddingLeft(), Math.max(0, top + imgTopOffset) + getPaddingTop());
                // The text height does not cover a new back row, so it adds one more full row to
                // the height.
                measureState.imgLineCount++;
                //新的一行从行首开始
                usedWidth = tagViewWidth;
            }
            else
            {
                placeView(backImg, usedWidth + spaceWidth + getPaddingLeft(), Math.max(0, top + imgTopOffset) + getPaddingTop());
                //累加后部标签的宽度和间隔
                usedWidth = usedWidth + spaceWidth + tagViewWidth;
            }
            
        }

        measureState.lastLineWidth = usedWidth;
        //记录最终的行数
        measureState.lineCount = lineCounter;

        

        if (debugEnabled)
        {
            Log.d("TextViewPlus", "measureBackMarks end measureState=" +measureState);
        }
    }

    /** 根据各项目的行数来设定View的具体位置*/
    private void updatePosition(View child, int usedWidth, int lineCount)
    {
        if (child == null)
        {
            return;
        }
        if (!(child.getLayoutParams() instanceof PositionedLayoutParams))
        {
            return;
        }

        // Example: row 2 at lineHeight 40 gives 80, and an image with imgTopOffset 5 goes to 85.
        int posY = lineCount * lineHeight;
        //ImageView 需要居中
        if (child instanceof ImageView)
        {
            //图片在行内垂直居中
            posY = Math.max(0, posY + imgTopOffset);
        }

        // A negative x is rejected, and the child keeps the unplaced position it was reset to.
        if (usedWidth >= 0 && posY >= 0)
        {
           //需要添加padding
            placeView(child, usedWidth + getPaddingLeft(), posY + getPaddingTop());
        }
        else
        {
            if (debugEnabled)
            {
                Log.e("TextViewPlus", "updatePosition position is not legal");
            }
        }
    }

    /** 设置View的具体位置*/
    private void placeView(View view, int posX, int posY)
    {

        if (view == null)
        {
            return;
        }
        if (!(view.getLayoutParams() instanceof PositionedLayoutParams))
        {
            return;
        }
        PositionedLayoutParams layoutParams = (PositionedLayoutParams) view.getLayoutParams();
        // Only stores the position; the child is laid out in onLayout.
        layoutParams.setPosition(posX, posY);

    }

    /**
     * Lays out each child at the position stored during measure, at its measured size. Children
     * that were never placed get no layout call in this pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        View view;
        PositionedLayoutParams lp;
        for (int i = 0, size = getChildCount(); i < size; i++)
        {
            view = getChildAt(i);
            if (view == null)
            {
                continue;
            }
            if (!(view.getLayoutParams() instanceof PositionedLayoutParams))
            {
                continue;
            }
            lp = (PositionedLayoutParams) view.getLayoutParams();
            if (!lp.isPositioned())
            {
                if (debugEnabled)
                {
                    Log.d("TextViewPlus", "onLayout not legal child=" + view.getClass().getSimpleName());
                }
                continue;
            }

            //按测量时记录的位置布局子View
            view.layout(lp.posX, lp.posY, lp.posX + view.getMeasuredWidth(), lp.posY + view.getMeasuredHeight());

        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////公共方法//////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    public void setImgLoader(ImageLoader imgLoader)
    {
        // Only mark views created after this call use the new loader; existing views were loaded
        // when they were built.
        this.imgLoader = imgLoader;
    }

    public void setContent(String textContent, List<ImgMark> frontMarks)
    {
        if (debugEnabled)
        {
            Log.d("TextViewPlus", "setContent back is null text="+textContent+" frontMarks="+(frontMarks==null?0:frontMarks.size()));
        }
        // Passing null back marks removes any earlier back marks.
        setContentWithBackMarks(textContent,frontMarks,null);
    }

    /** Text with marks after it. */
    public void setTextWithMarks(String textContent, List<ImgMark> backMarks)
    {
        // Clears any front marks.
        setContentWithBackMarks(textContent, null, backMarks);
    }

    /**
     * 设置文字前后标签内容<br/>
     *
     * @param textContent 中间的文字内容
     * @param frontMarks  批注前部标签内容(文字的前面)
     * @param backMarks   后面批注标签
     */
    public void setContentWithBackMarks(String textContent, List<ImgMark> frontMarks, List<ImgMark> backMarks)
    {
        // Rebuilds every child from scratch. The mark lists are stored by reference, not copied.
        removeAllViews();
        frontMarkViews.clear();
        backMarkViews.clear();

        this.frontMarks = frontMarks;
        this.text = textContent;
        this.backMarks = backMarks;

        // Children are added as front marks, then the optional TextView, then back marks.
        // onMeasure finds the TextView by type, not by index.
        addMarkViews(this.frontMarks, frontMarkViews);

        TextView textView;
        if (!TextUtils.isEmpty(this.text))
        {
            //创建文字的TextView
            textView = new TextView(getContext());
            // Removes the extra font padding above and below the text.
            textView.setIncludeFontPadding(false);
            textView.setTextColor(textColor);
            // setTextSize takes sp, the same unit measureLineHeight converts with spToPx.
            textView.setTextSize(textSize);
            // Adds lineSpacingExtra pixels between text lines. Mark rows use lineHeight without
            // this extra.
            textView.setLineSpacing(lineSpacingExtra, 1.0f);

            //添加文字
            PositionedLayoutParams layoutParams = new PositionedLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // addViewInLayout with preventRequestLayout true skips a layout request per child;
            // requestLayout is called once below.
            addViewInLayout(textView, -1, layoutParams, true);
        }


        addMarkViews(this.backMarks, backMarkViews);

        requestLayout();
    }

    /** 添加批注标签View*/
    private void addMarkViews(List<ImgMark> frontMarks, List<View> frontMarkViews)
    {
        if (isNullOrEmpty(frontMarks))
        {
            return;
        }

        PositionedLayoutParams layParams;
        View markView;
        int markWidth;
        for (ImgMark imgMark : frontMarks)
        {
            if (!isValidMark(imgMark))
            {
                continue;
            }
            markWidth = (int) Math.ceil(imgHeight * imgMark.ratio);
            layParams = new PositionedLayoutParams(markWidth, imgHeight);
            markView = createMarkView(imgMark);
            addViewInLayout(markView, -1, layParams, true);
            frontMarkViews.add(markView);
            //加载图片
            if (imgLoader != null && markView instanceof ImageView)
            {
                imgLoader.loadImage((ImageView) markView,imgMark,false);
            }
        }
    }

    /** 创建单个标签 View*/
    private View createMarkView(ImgMark imgMark)
    {
        if (imgMark==null)
        {
            return null;
        }
        
        View markView;
        // A mark becomes a TagView only when both tagType and aspectRatioText are set; otherwise
        // it is a stretched ImageView.
        if (!TextUtils.isEmpty(imgMark.tagType) && !TextUtils.isEmpty(imgMark.aspectRatioText))
        {
            TagView tagView = new TagView(getContext());
            tagView.setImgLoader(imgLoader);
            // The tag icon is centered within imgHeight, the height of the mark view that holds
            // it.
            tagView.setTagHeight(imgHeight);
            tagView.setTagConfig(imgMark);
            markView=tagView;
        }
        else
        {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            markView=imageView;
        }
        return markView;
    }

    /**刷新内容*/
    private void refreshContent()
    {
        // Recreates all views so they pick up the changed settings.
        setContentWithBackMarks(text,frontMarks,backMarks);
    }

    /** TextViewPlus 前标签最大占用行数*/
    public void setMaxLineForFrontMarks(int maxLineForFrontMarks)
    {
        // Unlike the attribute value, this is not limited to maxLines. 0 hides the front marks,
        // and a negative value removes their cap.
        if (this.maxLineForFrontMarks==maxLineForFrontMarks)
        {
            return;
        }
        this.maxLineForFrontMarks = maxLineForFrontMarks;
        refreshContent();
    }

    public void setImgHeightInPx(int imgHeightInPx)
    {
        if (this.imgHeight==imgHeightInPx)
        {
            return;
        }
        // In pixels. initVariables recomputes imgTopOffset before the mark views are rebuilt at
        // the new height.
        this.imgHeight = imgHeightInPx;
        initVariables();
        refreshContent();
    }

    public void setImgSpacingHInPx(int imgSpacingInPixels)
    {
        if (this.imgSpacing==imgSpacingInPixels)
        {
            return;
        }
        // In pixels; used from the next measure pass after the rebuild.
        this.imgSpacing =imgSpacingInPixels;
        refreshContent();
    }

    /** 设置是否开启调试*/
    public void setDebug(boolean val)
    {
        this.debugEnabled=val;
    }

    ///////////////////////////////////////////////////////////////////////////
    /////////////////////////////公用方法//////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private int dpToPx(int dp)
    {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds half up for positive values: 14 dp at density 2.75 is 38.5 + 0.5, which gives 39
        // px.
        return (int) (dp * scale + 0.5f);
    }

    private int spToPx(int sp)
    {
        Resources resources = getContext().getResources();
        // scaledDensity includes the user's font scale, matching how TextView sizes sp text.
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    private <T> boolean isNullOrEmpty(Collection<T> list)
    {
        return list == null || list.isEmpty();
    }

    private boolean isValidMark(ImgMark imgMark)
    {
        // A mark counts only if it has a source: a non-empty url, a non-zero resource id, or a
        // bitmap.
        return imgMark != null && (!TextUtils.isEmpty(imgMark.imgUrl) || imgMark.imgResourceId != 0 || imgMark.bitmap != null);
    }

    private int measureTextWidth(String text, int textSize)
    {
        if (TextUtils.isEmpty(text))
        {
            return 0;
        }
        measureBounds.setEmpty();
        measurePaint.setTextSize(spToPx(textSize));
        // Glyph bounds give the tight inked width, without side bearings, so it can be narrower
        // than the advance width.
        measurePaint.getTextBounds(text, 0, text.length(), measureBounds);//测量文字的宽度
        return measureBounds.width();
    }

    private int measureLineHeight(int textSize)
    {
        //通过FontMetrics计算行高
        measureBounds.setEmpty();
        int rpxTextSize = spToPx(textSize);
        measurePaint.setTextSize(rpxTextSize);
        Paint.FontMetricsInt fm = measurePaint.getFontMetricsInt();
        // Ascent is negative, so this is the full height from the top of the ascent to the bottom
        // of the descent, with no leading.
        return fm.descent - fm.ascent;
    }

    /**测量文字ascent高度
     */
    private int measureAscent(){
        measureBounds.setEmpty();
        int rpxTextSize = spToPx(textSize);
        measurePaint.setTextSize(rpxTextSize);
        // Negating the negative ascent gives the height above the baseline at textSize.
        return (int) (-measurePaint.getFontMetricsInt().ascent+0.5f);

    }

}
