/*
 * A FrameLayout that inflates one of three size-specific layouts and then shows either a loading
 * indicator or a text label over one of two backgrounds. The constructor reads the size and both
 * label texts from XML attributes, with defaults for each. It inflates the layout through
 * initContent and then shows the loading state. Callers change the display only through setState,
 * which also records the current state in the public state field.
 */
package com.garrimex.base.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrimex.android.R;

public class StatefulButton extends FrameLayout {

    public static final String SIZE_LARGE = "large";
    public static final String SIZE_MID = "medium";
    public static final String SIZE_SMALL = "small";
    private View bg;
    private View loading;
    private TextView tv;

    /**
     * Replaced in the constructor by the size attribute, or reset to small when that attribute is
     * missing or empty.
     */
    private String size = SIZE_SMALL;
    /**
     * Assigning this field directly changes no views; only setState updates the display.
     */
    public State state = State.ACTIVE;
    private String activeText;
    private String inactiveText;

    public StatefulButton(@NonNull Context context) {
        this(context, null);
    }

    public StatefulButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatefulButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatefulButton);
        size = a.getString(R.styleable.StatefulButton_size);
        activeText = a.getString(R.styleable.StatefulButton_activeText);
        inactiveText = a.getString(R.styleable.StatefulButton_inactiveText);
        // With these fallbacks, size and both texts are non-null from here on, which the String
        // switch in initContent relies on.
        if (TextUtils.isEmpty(size)) {
            size = SIZE_SMALL;
        }

        if (TextUtils.isEmpty(activeText)) {
            activeText = "关注";
        }

        if (TextUtils.isEmpty(inactiveText)) {
            inactiveText = "已关注";
        }

        a.recycle();
        // Order matters: setState dereferences bg, tv and loading, which initContent assigns.
        initContent();
        setState(State.LOADING);
    }

    public void setState(State state) {
        this.state = state;

        // Both are hidden first so that exactly one of the label or the spinner ends up visible.
        tv.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.INVISIBLE);

        switch (state) {
            // LOADING leaves the background untouched, so a button that was INACTIVE keeps the
            // dark background behind the spinner.
            case LOADING:
                loading.setVisibility(View.VISIBLE);
                break;
            case INACTIVE:
                tv.setVisibility(View.VISIBLE);
                tv.setText(inactiveText);
                bg.setBackgroundResource(R.drawable.t7_rip2_yc_btn_dark);
                break;
            case ACTIVE:
                tv.setVisibility(View.VISIBLE);
                tv.setText(activeText);
                bg.setBackgroundResource(R.drawable.t7_rip2_yc_btn);
                break;
        }
    }

    public enum State {ACTIVE, INACTIVE, LOADING}

    private void initContent() {

        // Preset to the small layout, so a size string that matches none of the three constants
        // still inflates something.
        int layoutId = R.layout.rip2_subscribe_small;
        switch (size) {
            case SIZE_SMALL:
                layoutId = R.layout.rip2_subscribe_small;
                break;
            case SIZE_MID:
                layoutId = R.layout.rip2_subscribe_mid;
                break;
            case SIZE_LARGE:
                layoutId = R.layout.rip2_subscribe_large;
                break;
        }

        // With attachToRoot true, the inflated views are added to this button and inflate returns
        // the button itself, so the lookups below search its own children.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, true);

        bg = view.findViewById(R.id.bg);
        tv = (TextView) view.findViewById(R.id.text);
        loading = view.findViewById(R.id.loading);
    }
}
