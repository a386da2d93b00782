/*
 * Builds a fixed-size white share panel in code: a top divider, a "share to" caption, and two
 * tappable icons with captions under them. Each constructor calls setupViews, which adds the
 * children one by one and records their sizes and offsets in one shared ConstraintSet, then
 * applies that set once. Every pixel size comes from a dimension resource multiplied by scale.
 * Taps on the two icons go through onClick to the registered ShareClickListener, if there is one.
 */
package com.alnolia.bangtiao.active.sharehelp.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;

public class ShareView extends ConstraintLayout implements View.OnClickListener
{
    /**
     * Receiver for the two icon taps: the contacts icon fires onContactsClick and the moments icon
     * fires onMomentsClick.
     */
    public interface ShareClickListener {
        void onContactsClick();
        void onMomentsClick();
    }

    /**
     * Collects every child's constraints while setupViews runs; none of them affects layout until
     * applyTo is called at the end of setupViews.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    private ImageView momentsIcon;
    private TextView momentsLabel;
    private ImageView contactsIcon;
    private TextView contactsLabel;

    private TextView shareToText;
    /**
     * Multiplier for every resource dimension and text size. Only the (Context, float) constructor
     * changes it, so the AttributeSet constructors lay out at factor 1.
     */
    private float scale  = 1;

    /**
     * Null until setShareViewOnClickListener is called; onClick checks it before each dispatch.
     */
    private ShareClickListener shareListener = null;

    /**
     * scale must be assigned before setupViews, because every add method reads it while computing
     * sizes.
     */
    public ShareView(Context context, float scale) {
        super(context);
        this.scale = scale;
        setupViews(context);
    }

    /**
     * super.onMeasure still measures the children against the incoming specs, but the panel's own
     * size is then forced to 265dp by 89dp times scale, whatever the parent offered. For example,
     * at 2 px per dp and scale 1.5 the panel is 795 by 267 pixels.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int)(getContext().getResources().getDimension(R.dimen.dimen_265dp) * scale),
                (int)(getContext().getResources().getDimension(R.dimen.dimen_89dp)*scale));
    }

    public ShareView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        setupViews(context);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * Each add method must run before applyTo. Every constraint points at the parent rather than
     * at a sibling, so the add methods can run in any order among themselves.
     */
    private void setupViews(Context context) {
        // 0xFFFFFFFF is fully opaque white in ARGB.
        this.setBackgroundColor(0xFFFFFFFF);
        addShareLine();
        addShareToText();
        addContactsIcon();
        addContactsLabel();
        addMomentsIcon();
        addMomentsLabel();
        // Applies all recorded constraints to the children added above; a child added after this
        // point would get none of them unless applyTo ran again.
        constraintSet.applyTo(this);
    }

    /**
     * The divider is pinned to the parent's top only. With no horizontal constraint it sits at the
     * left edge, and its explicit width matches the panel width forced in onMeasure.
     */
    private void addShareLine() {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.shareView_view_line);
        imageView.setBackgroundResource(R.mipmap.line_black);

        addView(imageView);

        int height = (int) (getContext().getResources().getDimension(R.dimen.dimen_2dp) * scale);
        int width = (int) (getContext().getResources().getDimension(R.dimen.dimen_265dp) * scale);

        constraintSet.connect(imageView.getId(), ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.constrainHeight(imageView.getId(), height);
        constraintSet.constrainWidth(imageView.getId(), width);
    }

    private void addShareToText() {
        shareToText = new TextView(getContext());
        shareToText.setId(R.id.shareView_tv_shareto);
        shareToText.setGravity(Gravity.CENTER);
        shareToText.setText("分享至:");
        shareToText.setTextColor(getContext().getResources().getColor(R.color.color_111321));

        // The size is cast to int before setTextSize, which reads it as sp, so fractions are
        // dropped: scale 1.5 gives 19 sp, not 19.5.
        int size = (int)(13*scale);
        shareToText.setTextSize(size);
        addView(shareToText);

        // getDimension returns pixels for the current density, and each product is truncated to
        // int, so every offset can lose up to one pixel.
        int height = (int)(getContext().getResources().getDimension(R.dimen.dimen_18dp)*scale);
        int topMargin = (int)(getContext().getResources().getDimension(R.dimen.dimen_15dp)*scale);
        int leftMargin = (int)(getContext().getResources().getDimension(R.dimen.dimen_12dp)*scale);

        constraintSet.connect(shareToText.getId(), ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin);
        constraintSet.connect(shareToText.getId(), ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT, leftMargin);

        constraintSet.constrainHeight(shareToText.getId(), height);
        constraintSet.constrainWidth(shareToText.getId(), ConstraintSet.WRAP_CONTENT);
    }

    private void addContactsIcon() {
        contactsIcon = new ImageView(getContext());
        contactsIcon.setId(R.id.shareView_img_contacts);
        contactsIcon.setBackgroundResource(R.mipmap.icon_weixin_share_contacts);
        // Only the two icons have this view as their click listener; the captions and the "share
        // to" text do not react to taps.
        contactsIcon.setOnClickListener(this);

        addView(contactsIcon);

        // The same value is used for width below, which keeps the icon square at 40dp times scale.
        int height = (int)(getContext().getResources().getDimension(R.dimen.dimen_40dp)*scale);
        int topMargin = (int)(getContext().getResources().getDimension(R.dimen.dimen_15dp)*scale);
        int leftMargin = (int)(getContext().getResources().getDimension(R.dimen.dimen_79dp)*scale);

        constraintSet.connect(contactsIcon.getId(), ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin);
        constraintSet.connect(contactsIcon.getId(), ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT, leftMargin);

        constraintSet.constrainHeight(contactsIcon.getId(), height);
        constraintSet.constrainWidth(contactsIcon.getId(),height);
    }

    private void addContactsLabel() {
        contactsLabel = new TextView(getContext());
        contactsLabel.setId(R.id.shareView_tv_contacts);
        contactsLabel.setGravity(Gravity.CENTER);
        contactsLabel.setText("微信好友");
        contactsLabel.setTextColor(getContext().getResources().getColor(R.color.color_808287));
        int size = (int)(11*scale);
        contactsLabel.setTextSize(size);
        addView(contactsLabel);

        int height = (int)(getContext().getResources().getDimension(R.dimen.dimen_16dp)*scale);
        // A top margin of 59dp puts the caption 4dp below the icon, which starts at 15dp and is
        // 40dp tall. Its left margin of 77dp places it 2dp left of the icon's left edge.
        int topMargin = (int)(getContext().getResources().getDimension(R.dimen.dimen_59dp)*scale);
        int leftMargin = (int)(getContext().getResources().getDimension(R.dimen.dimen_77dp)*scale);

        constraintSet.connect(contactsLabel.getId(), ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin);
        constraintSet.connect(contactsLabel.getId(), ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT, leftMargin);

        constraintSet.constrainHeight(contactsLabel.getId(), height);
        constraintSet.constrainWidth(contactsLabel.getId(),ConstraintSet.WRAP_CONTENT);
    }

    private void addMomentsIcon() {
        momentsIcon = new ImageView(getContext());
        momentsIcon.setId(R.id.shareView_img_moments);
        momentsIcon.setBackgroundResource(R.mipmap.icon_weixin_share_moments);
        momentsIcon.setOnClickListener(this);

        addView(momentsIcon);

        int height = (int)(getContext().getResources().getDimension(R.dimen.dimen_40dp)*scale);
        int topMargin = (int)(getContext().getResources().getDimension(R.dimen.dimen_15dp)*scale);
        // The moments icon uses the same 15dp top margin and 40dp square size as the contacts
        // icon, but sits 76dp further right (155dp against 79dp).
        int leftMargin = (int)(getContext().getResources().getDimension(R.dimen.dimen_155dp)*scale);

        constraintSet.connect(momentsIcon.getId(), ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin);
        constraintSet.connect(momentsIcon.getId(), ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT, leftMargin);

        constraintSet.constrainHeight(momentsIcon.getId(), height);
        constraintSet.constrainWidth(momentsIcon.getId(),height);
    }

    private void addMomentsLabel() {
        momentsLabel = new TextView(getContext());
        momentsLabel.setId(R.id.shareView_tv_moments);
        momentsLabel.setGravity(Gravity.CENTER);
        momentsLabel.setText("朋友圈");
        momentsLabel.setTextColor(getContext().getResources().getColor(R.color.color_808287));
        int size = (int)(11*scale);
        momentsLabel.setTextSize(size);
        addView(momentsLabel);

        int height = (int)(getContext().getResources().getDimension(R.dimen.dimen_16dp)*scale);
        int topMargin = (int)(getContext().getResources().getDimension(R.dimen.dimen_59dp)*scale);
        // 159dp places this caption 4dp right of the moments icon's left edge. Its 59dp top margin
        // matches the contacts caption, so both captions share a row.
        int leftMargin = (int)(getContext().getResources().getDimension(R.dimen.dimen_159dp)*scale);

        constraintSet.connect(momentsLabel.getId(), ConstraintSet.TOP,
                ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin);
        constraintSet.connect(momentsLabel.getId(), ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT, leftMargin);

        constraintSet.constrainHeight(momentsLabel.getId(), height);
        constraintSet.constrainWidth(momentsLabel.getId(),ConstraintSet.WRAP_CONTENT);
    }

    /**
     * Dispatch is by view id, so only the ids set in addContactsIcon and addMomentsIcon reach the
     * listener; any other id falls to default and is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.shareView_img_contacts:
                // A tap before a listener is registered, or after null has been passed in, does
                // nothing.
                if (shareListener != null) {
                    shareListener.onContactsClick();
                }
                break;

            case R.id.shareView_img_moments:
                if (shareListener != null) {
                    shareListener.onMomentsClick();
                }
                break;
            default:
                break;
        }

    }


    /**
     * Replaces any earlier listener. Passing null stops dispatch but leaves this view as the
     * icons' click handler.
     */
    public void setShareViewOnClickListener( ShareClickListener shareListener) {
        this.shareListener = shareListener;
    }
}
