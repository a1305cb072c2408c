/*
 * Lays out and paints text one character at a time. setText(String) computes a baseline position
 * per character, wrapping at the view's current width, stores these in charPositions and sets the
 * view height. onDraw then draws each character there with textPaint and rules red lines across
 * the view. Gaps and line height come from fixed dp values set in init.
 */
package cn.com.priratra.xionghaizi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Pattern;

public class MyTextView extends TextView{
    private String text;
    private int viewWidth;
    private Paint linePaint;
    private Paint textPaint;
    private int lineHeight;
    private int charGap;
    private int lineGap;
    private int wordGap;
    int[][] charPositions;//每个字的位置
    int charCount;//字数

    public MyTextView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        init();
    }

    public MyTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        init();
    }

    private static int dpToPx(Context paramContext, float paramFloat)
    {
        return (int)(0.5F + paramFloat * paramContext.getResources().getDisplayMetrics().density);
    }
    
    private void init()
    {
        // 设置空行画笔
        this.linePaint = new Paint();
        this.linePaint.setColor(Color.RED);
        // 设置文字画笔
        this.textPaint = new Paint();
        this.textPaint.setColor(Color.parseColor("#888888"));
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.setTextSize(dpToPx(getContext(), 14.0F));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full glyph height, from the top of the tallest glyph to the lowest descender, plus 2
        // pixels.
        this.lineHeight = (int)(Math.ceil(fm.descent - fm.top) + 2.0);
        this.charGap = dpToPx(getContext(), 4);//字间距
        this.lineGap = dpToPx(getContext(), 10);//行间距
        this.wordGap = dpToPx(getContext(), 2);//词间距
    }

    protected void onDraw(Canvas compoundPaddingTop)
    {
        super.onDraw(compoundPaddingTop);
        if(!TextUtils.isEmpty(text)){
	        for(int i = 0 ; i < charCount ; i++){
	        	compoundPaddingTop.drawText(String.valueOf(this.text.charAt(i)), charPositions[i][0], charPositions[i][1], this.textPaint);
	        }
        }
        int a = (int)getTextSize();//字体大小
        int lineCount = getLineCount();//行数
        int height = getHeight();//线一共占的高度
        // This local hides the field: the rules follow the TextView's own line height, not the one
        // setText uses.
        int lineHeight = getLineHeight();//每行的高度
        int lineCount1 = height / lineHeight;
        // 总行数
        lineCount1++;
        if (lineCount < lineCount1){
        lineCount = lineCount1;
        }
        int paddingTop = getCompoundPaddingTop();
        // With padding 10 and line height 40, b starts at 10 + 15 = 25, so the first rule lands at
        // 65.
        int b = paddingTop - (paddingTop - lineHeight) / 2;
        // 循环绘制空行
        for (int i = 0; i < lineCount; i++)
        {
	        b += lineHeight;
	        // 绘制一条线
	        compoundPaddingTop.drawLine(0, b, this.getRight(), b, this.linePaint);
	        compoundPaddingTop.save();
        }
        super.onDraw(compoundPaddingTop);
        compoundPaddingTop.restore();
    }
    
    
    /**
     * This is an overload, so TextView's own text is left unchanged. Before layout getWidth() is
     * 0, and nearly every character wraps onto its own line.
     */
    public void setText(final String text) {
    	viewWidth = this.getWidth();
    	this.text = text;
        charCount = text.length();
        charPositions = new int[charCount][2];
        
        int highIndex = 1;
        int poX = 0;
        int poY;
        String tempString;
        Rect rect;
        int a;
        float index;
        for(int i = 0 ; i < charCount ; i++){
            tempString = String.valueOf(text.charAt(i));
            rect = new Rect();
            this.textPaint.getTextBounds(tempString, 0, 1, rect);
            index = rect.width();
            a = (int) index;
            // These two full-width opening brackets get two extra word gaps of width.
            if(tempString.equals("《")||tempString.equals("（")){
            	a +=2*wordGap;
            }
            index = a;
            if(poX+index>viewWidth){
            	poX = 0;
            	highIndex++;
            }
            // Row n has its baseline at n line heights plus n - 1 gaps: row 2 sits at 2 *
            // lineHeight + lineGap.
            poY = lineHeight*highIndex+lineGap*(highIndex-1);
            charPositions[i][0] = poX;
            charPositions[i][1] = poY;
            poX += index;
            
            // ASCII letters, digits and underscore are followed by the word gap; anything else is
            // followed by the character gap.
            if(Pattern.compile("^[A-Za-z0-9_]+$").matcher(tempString).matches()) {
            	poX += wordGap;
            } else {
            	poX += charGap;
            }
        }
        // One line height and one gap per row: three rows give 3 * (lineHeight + lineGap).
        this.setHeight((lineHeight+lineGap)*highIndex);
        invalidate();
    }  
}
