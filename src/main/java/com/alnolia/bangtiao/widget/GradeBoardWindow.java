/*
 * Shows a full-screen popup where the user types text and picks a star rating, then hands both to
 * a callback. The constructor builds the view once through initContent, and show then installs the
 * callback, makes the popup focusable and anchors it to the activity's content root. The rating is
 * stored in grade each time the bar changes, so submit reads that stored value instead of querying
 * the bar.
 */
package com.alnolia.bangtiao.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnolia.bangtiao.R;

public class GradeBoardWindow extends PopupWindow{

    private TextView submitView;

    private GradeSubmitListener submitListener;

    private EditText gradeInput;
    private RatingBar gradeBar;

    private Activity activity;
    /**
     * Whole-star rating last reported by the bar; it stays 0 until the rating changes.
     */
    private int grade;

    public GradeBoardWindow(Activity context) {
        this.activity = context;
        setUp();
        initContent();
    }


    private void setUp() {

    }

    public void initContent() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.view_grade_board, null, false);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gradeInput = contentView.findViewById(R.id.edit_grade);
        gradeBar = contentView.findViewById(R.id.rb_grade);
        gradeBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates toward zero, so a rating of 3.5 is stored as 3.
                grade = (int) rating;
            }
        });
        submitView = contentView.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does not dismiss the popup; with no listener the tap does nothing.
                if (submitListener != null){
                    submitListener.onSubmit(gradeInput.getText().toString(), grade);
                }
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setSubmitListener(GradeSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void show(Activity context, GradeSubmitListener listener) {
        setSubmitListener(listener);
        // A focusable popup takes key input, which the EditText needs for typing.
        setFocusable(true);
        showAtLocation((View) context.findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    public interface GradeSubmitListener{
        /**
         * The first argument carries the EditText's text.
         */
        void onSubmit(String address, int grade);
    }
}
