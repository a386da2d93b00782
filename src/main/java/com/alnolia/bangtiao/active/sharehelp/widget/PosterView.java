/*
 * Draws a fixed-layout share poster: a background image with an avatar, a nickname, a caption, a
 * QR code and four text lines. Every child is created in code, given a resource id and added, and
 * its position is recorded in one shared ConstraintSet that initViews applies once all children
 * exist. Every size, margin and text size is multiplied by scale, so the whole poster shrinks or
 * grows as one, and onMeasure forces the outer size to match. setPoster then fills the children
 * from a PosterEntity and builds the QR bitmap.
 */
package com.alnolia.bangtiao.active.sharehelp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.active.sharehelp.model.entity.PosterEntity;
import com.alnolia.bangtiao.util.QrCodeUtil;
import com.alnolia.common.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class PosterView extends ConstraintLayout {
    private static final String TAG = PosterView.class.getSimpleName();
    /**
     * Stays 1 unless the scaling constructor sets it. Field initializers run before the
     * constructor body, so that constructor's value is in place when initViews reads it.
     */
    private float scale = 1;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private ImageView qrcodeView;
    private TextView qrcodeTitleView;
    private TextView qrcodeTipsView;
    private TextView qrcodeContentView;
    private TextView timeView;

    /**
     * Collects the constraints from each init method; none of them takes effect until applyTo at
     * the end of initViews.
     */
    private ConstraintSet constraintSet = new ConstraintSet();

    /**
     * Scale is assigned before initViews because every size computed there reads it.
     */
    public PosterView(Context context, float scale) {
        super(context);
        this.scale = scale;
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure still measures the children, then the final size is replaced by two
        // scaled dimension resources, so the parent's width and height specs never change the
        // measured size. If dimen_265dp resolves to 795 px and scale is 0.5625, the width is
        // (int)(795 * 0.5625) = (int)447.19 = 447 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int)(getContext().getResources().getDimension(R.dimen.dimen_265dp)*scale), (int)(getContext().getResources().getDimension(R.dimen.dimen_473dp)*scale));
    }

    /**
     * These constructors keep scale at 1, so the poster uses the unscaled resource sizes.
     */
    public PosterView(Context context) {
        super(context);
        initViews();
    }

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The avatar must be created first, because initName and initContent read avatarView's id and
     * initContent also reads nameView's id; reordering these calls would dereference a null view.
     */
    private void initViews() {
        setBackgroundResource(R.mipmap.bg_share_help_1);
        initAvatar();
        initName();
        initContent();
        initQrcode();
        initQrcodeTitle();
        initQrcodeTips();
        initQrcodeContent();
        initQrcodeTime();
        // Applying only after every addView call matters, because applyTo affects only the
        // children already present in this layout.
        constraintSet.applyTo(this);
    }



    /**
     * Replaces the initial texts and image with poster data. It reads getData().getPoster() and
     * its nested text objects on each line, so all of those parts must be present.
     */
    public void setPoster(PosterEntity poster) {
        ImageLoader.getInstance().load(getContext(), poster.getData().getPoster().getAvatar(), avatarView, R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        nameView.setText(poster.getData().getPoster().getNickname());
        contentView.setText(poster.getData().getPoster().getAvatar_text().getContent());
        qrcodeTitleView.setText(poster.getData().getPoster().getQrcode_text().getTitle());
        qrcodeTipsView.setText(poster.getData().getPoster().getQrcode_text().getContent());
        qrcodeContentView.setText(poster.getData().getPoster().getQrcode_text().getTips());
        // The end time is formatted into the share_end_time string resource as its only argument.
        timeView.setText(getContext().getString(R.string.share_end_time, poster.getData().getEnds_inString()));

        // This uses the same scaled size as the QR image view in initQrcode, so the requested
        // bitmap size matches the view's slot.
        int size = (int)(getContext().getResources().getDimension(R.dimen.dimen_75dp)*scale);
        // The QR content is the poster's qrcode URL. The launcher icon is decoded anew on each
        // call and passed as the third argument.
        Bitmap qrcode = QrCodeUtil.createQrCode(poster.getData().getPoster().getQrcode().getUrl(), size, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        qrcodeView.setImageBitmap(qrcode);
    }

    /**
     * Pinned to the parent's top-left corner by scaled margins, as a square of the scaled
     * dimen_38dp size.
     */
    private void initAvatar(){
        avatarView = new CircleImageView(getContext());
        avatarView.setId(R.id.posterView_img_avatar);
        avatarView.setBackgroundResource(R.drawable.avater_background);
        addView(avatarView);

        int size = (int)(getContext().getResources().getDimension(R.dimen.dimen_38dp) * scale); // size
        int marTop =  (int)(getContext().getResources().getDimension(R.dimen.dimen_17dp) * scale);
        int marLeft = (int)(getContext().getResources().getDimension(R.dimen.dimen_23dp) * scale);
        constraintSet.connect(avatarView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marTop);
        constraintSet.connect(avatarView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, marLeft);
        constraintSet.constrainHeight(avatarView.getId(), size);
        constraintSet.constrainWidth(avatarView.getId(), size);
    }

    private void initName() {
        nameView = new TextView(getContext());
        nameView.setId(R.id.posterView_tv_name);
        // Center gravity inside a fixed-height box keeps the text vertically centered.
        nameView.setGravity(Gravity.CENTER);
        nameView.setText("木头人");
        nameView.setTextColor(getContext().getResources().getColor(R.color.color_111321));
        // The scaled size is truncated to a whole number and passed to setTextSize, which reads it
        // as scaled pixels. With scale 0.5625, 12 becomes (int)6.75 = 6, and any scale below 1/12
        // gives 0.
        int textSize = (int)(12*scale);
        nameView.setTextSize(textSize);
        addView(nameView);

        int height = (int)(getContext().getResources().getDimension(R.dimen.dimen_17dp) * scale);
        int marTop =  (int)(getContext().getResources().getDimension(R.dimen.dimen_21dp) * scale);
        int marLeft = (int)(getContext().getResources().getDimension(R.dimen.dimen_7dp) * scale);
        constraintSet.connect(nameView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marTop);
        // Sits to the right of the avatar, so it moves with the avatar's margin and size.
        constraintSet.connect(nameView.getId(), ConstraintSet.LEFT, avatarView.getId(), ConstraintSet.RIGHT, marLeft);
        constraintSet.constrainHeight(nameView.getId(), height);
        // The height is fixed and the width wraps the text.
        constraintSet.constrainWidth(nameView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initContent() {
        contentView = new TextView(getContext());
        contentView.setId(R.id.posterView_tv_content);
        contentView.setGravity(Gravity.CENTER);
        contentView.setText("零一二三四五六七八九零一二三四五六七八九");
        contentView.setTextColor(getContext().getResources().getColor(R.color.color_111321));
        // This truncates the same way; with scale 0.5625 it gives (int)5.06 = 5.
        int textSize = (int)(9*scale);
        contentView.setTextSize(textSize);
        addView(contentView);

        int height = (int)(getContext().getResources().getDimension(R.dimen.dimen_13dp) * scale);
        int marTop =  (int)(getContext().getResources().getDimension(R.dimen.dimen_1dp) * scale);
        int marLeft = (int)(getContext().getResources().getDimension(R.dimen.dimen_7dp) * scale);
        // Placed under the name view and to the right of the avatar, so it stacks beneath the name
        // in the same column.
        constraintSet.connect(contentView.getId(), ConstraintSet.TOP, nameView.getId(), ConstraintSet.BOTTOM, marTop);
        constraintSet.connect(contentView.getId(), ConstraintSet.LEFT, avatarView.getId(), ConstraintSet.RIGHT, marLeft);
        constraintSet.constrainHeight(contentView.getId(), height);
        constraintSet.constrainWidth(contentView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initQrcode() {
        qrcodeView = new ImageView(getContext());
        qrcodeView.setId(R.id.posterView_img_qrcode);
        // The launcher icon background shows until setPoster sets the generated bitmap, which is
        // drawn over it as the image.
        qrcodeView.setBackgroundResource(R.mipmap.ic_launcher);
        addView(qrcodeView);

        int size = (int)(getContext().getResources().getDimension(R.dimen.dimen_75dp) * scale); // size
        // Positioned only by scaled offsets from the parent's top and left edges, independent of
        // every other child.
        int marTop =  (int)(getContext().getResources().getDimension(R.dimen.dimen_377dp) * scale);
        int marLeft = (int)(getContext().getResources().getDimension(R.dimen.dimen_170dp) * scale);
        constraintSet.connect(qrcodeView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marTop);
        constraintSet.connect(qrcodeView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, marLeft);
        constraintSet.constrainHeight(qrcodeView.getId(), size);
        constraintSet.constrainWidth(qrcodeView.getId(), size);
    }

    private void initQrcodeTitle() {
        qrcodeTitleView = new TextView(getContext());
        qrcodeTitleView.setId(R.id.posterView_tv_qrcode_title);
        qrcodeTitleView.setGravity(Gravity.CENTER);
        qrcodeTitleView.setText("零一二三四五六七");
        qrcodeTitleView.setTextColor(getContext().getResources().getColor(R.color.color_111321));
        int textSize = (int)(15*scale);
        qrcodeTitleView.setTextSize(textSize);
        addView(qrcodeTitleView);

        int height = (int)(getContext().getResources().getDimension(R.dimen.dimen_21dp) * scale);
        // Each of the four QR text lines is pinned to the parent's top by its own scaled offset
        // rather than chained to the others, so changing one line's height does not move the rest.
        int marTop =  (int)(getContext().getResources().getDimension(R.dimen.dimen_379dp) * scale);
        int marLeft = (int)(getContext().getResources().getDimension(R.dimen.dimen_23dp) * scale);
        constraintSet.connect(qrcodeTitleView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marTop);
        constraintSet.connect(qrcodeTitleView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, marLeft);
        constraintSet.constrainHeight(qrcodeTitleView.getId(), height);
        constraintSet.constrainWidth(qrcodeTitleView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initQrcodeTips() {
        qrcodeTipsView = new TextView(getContext());
        qrcodeTipsView.setId(R.id.posterView_tv_qrcode_tips);
        qrcodeTipsView.setGravity(Gravity.CENTER);
        qrcodeTipsView.setText("零一二三四五六七");
        qrcodeTipsView.setTextColor(getContext().getResources().getColor(R.color.color_111321));
        int textSize = (int)(14*scale);
        qrcodeTipsView.setTextSize(textSize);
        addView(qrcodeTipsView);

        int height = (int)(getContext().getResources().getDimension(R.dimen.dimen_20dp) * scale);
        int marTop =  (int)(getContext().getResources().getDimension(R.dimen.dimen_400dp) * scale);
        int marLeft = (int)(getContext().getResources().getDimension(R.dimen.dimen_23dp) * scale);
        constraintSet.connect(qrcodeTipsView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marTop);
        constraintSet.connect(qrcodeTipsView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, marLeft);
        constraintSet.constrainHeight(qrcodeTipsView.getId(), height);
        constraintSet.constrainWidth(qrcodeTipsView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initQrcodeContent() {
        qrcodeContentView = new TextView(getContext());
        qrcodeContentView.setId(R.id.posterView_tv_qrcode_content);
        qrcodeContentView.setGravity(Gravity.CENTER);
        qrcodeContentView.setText("零一二三四五六七八九零一二三四五");
        qrcodeContentView.setTextColor(getContext().getResources().getColor(R.color.color_111321));
        int textSize = (int)(9*scale);
        qrcodeContentView.setTextSize(textSize);
        addView(qrcodeContentView);

        int height = (int)(getContext().getResources().getDimension(R.dimen.dimen_13dp) * scale);
        int marTop =  (int)(getContext().getResources().getDimension(R.dimen.dimen_421dp) * scale);
        int marLeft = (int)(getContext().getResources().getDimension(R.dimen.dimen_23dp) * scale);
        constraintSet.connect(qrcodeContentView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marTop);
        constraintSet.connect(qrcodeContentView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, marLeft);
        constraintSet.constrainHeight(qrcodeContentView.getId(), height);
        constraintSet.constrainWidth(qrcodeContentView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initQrcodeTime() {
        timeView = new TextView(getContext());
        timeView.setId(R.id.posterView_tv_qrcode_time);
        timeView.setGravity(Gravity.CENTER);
        timeView.setText("零一二三四五六七八九零一二三四五");
        // Uses a different color resource from the other text views.
        timeView.setTextColor(getContext().getResources().getColor(R.color.color_808287));
        int textSize = (int)(9*scale);
        timeView.setTextSize(textSize);
        addView(timeView);

        int height = (int)(getContext().getResources().getDimension(R.dimen.dimen_13dp) * scale);
        // These offsets have to fit inside the scaled dimen_473dp height forced in onMeasure,
        // because a child placed past it falls outside the measured poster.
        int marTop =  (int)(getContext().getResources().getDimension(R.dimen.dimen_435dp) * scale);
        int marLeft = (int)(getContext().getResources().getDimension(R.dimen.dimen_23dp) * scale);
        constraintSet.connect(timeView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, marTop);
        constraintSet.connect(timeView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, marLeft);
        constraintSet.constrainHeight(timeView.getId(), height);
        constraintSet.constrainWidth(timeView.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


}
