package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for appcompat v7's Toolbar (not served here): the framework's Toolbar does the work
 * that the code asks of it, setTitle.
 */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
