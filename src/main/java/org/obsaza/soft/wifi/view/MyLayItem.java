/*
 * A LinearLayout row with two modes. Built in code, it inflates the layitem layout into itself and
 * uses its position among totalCount rows to hide or indent its top and bottom divider lines;
 * setLoading then swaps a loading indicator with the right-hand text. Built from XML, it reads a
 * height and a margin and paints itself white. On its first measure it gives each child that
 * height and inserts one-pixel grey separators around and between the children; dividersAdded
 * keeps that to one pass.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.app.res.attrs.StyleableAttrs;

public class MyLayItem extends LinearLayout {
    private Context context;
    private int position;
    private int totalCount;

    /**
     * Screen density; every dp value is multiplied by its truncated int value, so at density 1.5 a
     * 20 dp margin becomes 20 px.
     */
    private Float density;
    private int marginDp = 20;
    private int itemHeightDp = 70;
    private ImageView bottomLine;
    private ImageView topLine;
    /**
     * Set once separators are inserted, and preset by the position constructor so those rows never
     * get them.
     */
    private boolean dividersAdded=false;
    public MyLayItem(Context context) {
        super(context);
        // position and totalCount stay 0 here, so initViews takes its first-row branch.
        initContext(context);
        initViews();
    }

    public MyLayItem(Context context, int position, int totalCount) {
        super(context);
        // Position and count must be set before initViews, which reads them to choose the divider
        // lines.
        this.position=position;
       this.totalCount=totalCount;
       dividersAdded=true;
        initContext(context);

        initViews();
    }
    public MyLayItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);

        // This constructor does not inflate layitem and does not call initViews. Attribute 0 is
        // the item height and attribute 1 the margin, both in dp. When either is absent, the
        // default is 70 or 20; onMeasure multiplies them by the truncated density.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.MY_LAY_ITEM);
        itemHeightDp = a.getInt(0,
                70);

        marginDp = a.getInt(1,
                20);
        a.recycle();
        this.setBackgroundColor(Color.rgb(255,255, 255));

    }
    @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         super.onMeasure(widthMeasureSpec, heightMeasureSpec);
         // Once, size the children and insert a separator line before, between and after them.
         if (getChildCount() > 0&& (!(getChildAt(0)instanceof MyLayItem))&&!dividersAdded) {

             for (int i=0;i<this.getChildCount();i++){
                  // Each child gets full width and a height of itemHeightDp times the truncated
                  // density, e.g. 70 px at density 1 or 140 px at density 2.
                  getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(
                         LayoutParams.MATCH_PARENT, itemHeightDp*density.intValue()));
             }


             // Each insertion grows the child count, so stepping by 2 lands between the original
             // children. With rows A and B, i = 0 gives S A B, i = 2 gives S A S B, and i = 4
             // equals the count and gives S A S B S; then i = 6 exceeds 5 and the loop ends.
             for (int i = 0; i<=(this.getChildCount());i += 2) {
                 TextView separator = new TextView(context);
                 separator.setBackgroundColor(Color.rgb(200,196, 196));
                 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                         LayoutParams.MATCH_PARENT, 1);
                 // The first and last separators run the full width; inner ones are indented on
                 // the left by the margin.
                 if (i==0||i==this.getChildCount()){

                 }else{
                     params.setMargins(marginDp*density.intValue(),
                             0,
                             0, 0);
                 }
                 separator.setLayoutParams(params);

                 this.addView(separator, i);
             }
             dividersAdded=true;
         }
     }


    /**
     * Initialises the necessary context of this UI control.
     *
     * @param context Context from the UI.
     */
    private void initContext(final Context context) {
        this.context = context;
        density = this.context.getResources().getDisplayMetrics().density;
    }

    /**
     * Initialises the UI with the specified layout file.
     */
    private void initViews() {

        LayoutInflater.from(context).inflate(R.layout.layitem, this);
        final ImageView layicon = (ImageView) findViewById(R.id.layicon);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layicon.getLayoutParams();
        // Indents the icon on the left by the margin, keeping its own top and bottom margins.
        params.setMargins(marginDp*density.intValue(), params.topMargin, 0, params.bottomMargin);
        topLine=(ImageView) findViewById(R.id.laylinetop);
        bottomLine=(ImageView) findViewById(R.id.laylinebottom);
        // A single row keeps both lines as inflated. The first row keeps its top line and indents
        // its bottom line. The last row hides its top line. A middle row hides its top line and
        // shows an indented bottom line.
        if (totalCount==1){
            //only one
        }else if (position==0){
            // first item: indent the bottom line
            params = (LinearLayout.LayoutParams)bottomLine.getLayoutParams();
            params.setMargins(marginDp*density.intValue(), params.topMargin, 0, params.bottomMargin);
            bottomLine.setLayoutParams(params);
        }else if (position==(totalCount-1)){
            topLine.setVisibility(View.GONE);

        }else if ((position!=0)&&(position!=(totalCount-1))){
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
            params = (LinearLayout.LayoutParams)bottomLine.getLayoutParams();
            params.setMargins(marginDp*density.intValue(), params.topMargin, 0, params.bottomMargin);
            bottomLine.setLayoutParams(params);
        }

    }
    /**
     * After each call exactly one of the loading indicator and the right-hand text is visible.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            findViewById(R.id.layloading).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_right_text).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layloading).setVisibility(View.GONE);
            findViewById(R.id.lay_right_text).setVisibility(View.VISIBLE);
        }
    }
}
