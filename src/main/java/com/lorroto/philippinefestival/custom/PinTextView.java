/*
 * Builds a four-box PIN entry: four EditTexts inflated into a horizontal row. Focus moves forward
 * when a box gets one character and moves back when delete is pressed in an empty box.
 * getEnteredPin joins the box texts in order and clear empties every box.
 */
package com.lorroto.philippinefestival.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.utils.ViewUtil;

public class PinTextView extends LinearLayout {

    private static final String TAG = PinTextView.class.getSimpleName();
    private EditText[] mEditText;

    public PinTextView(Context context) {
        super(context);
        init(context, null);
    }

    public PinTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The box count is set only here; the loop, the focus rules and getEnteredPin all follow
        // the array length.
        mEditText = new EditText[4];

        //Set orientation
        setOrientation(LinearLayout.HORIZONTAL);

        //Remove all views if has any
        removeAllViews();

        //Init EditTexts
        for (int i = 0; i < mEditText.length; i++) {
            // Inflating with this as parent but without attaching gives LinearLayout params, which
            // the cast below needs; the box is added at the end of the loop.
            View view = LayoutInflater.from(context).inflate(R.layout.custom_item_pin_text_view, this, false);
            mEditText[i] = (EditText) view;

            //Manipulate the margin
            LayoutParams params = (LayoutParams) mEditText[i].getLayoutParams();
            // Margins go only on the two inner boxes, 20/10 on the second and 10/20 on the third,
            // which makes each of the three gaps 20dp.
            if (i == 1) {
                params.setMargins(ViewUtil.dpToPx(20), 0, ViewUtil.dpToPx(10), 0);
            } else if (i == 2) {
                params.setMargins(ViewUtil.dpToPx(10), 0, ViewUtil.dpToPx(20), 0);
            }

            //Manipulate focus
            final int finalI = i;
            mEditText[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Focus moves only when the box holds exactly one character and is not the
                    // last box.
                    if (finalI < mEditText.length - 1 && editable.toString().length() == 1) {
                        mEditText[finalI + 1].requestFocus();
                    }
                }
            });

            mEditText[i].setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Only a key-down of delete in an empty box other than the first moves focus
                    // back; returning false leaves the key to default handling.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && mEditText[finalI].getText().toString().length() == 0 && finalI != 0) {
                        mEditText[finalI - 1].requestFocus();
                    }
                    return false;
                }
            });

            addView(mEditText[i]);
        }
    }

    /**
     * Empty boxes add nothing, so with two boxes filled the result is two characters long, such as
     * "12".
     */
    public String getEnteredPin(){
        StringBuilder sb = new StringBuilder();
        for (EditText editText : mEditText) {
            sb.append(editText.getText().toString());
        }

        return sb.toString();
    }

    public void clear(){
        for (EditText editText : mEditText) {
            // Emptying a box fires its text watcher with length 0, which does not move focus.
            editText.setText(null);
        }
    }
}
