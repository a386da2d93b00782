/*
 * A panel showing an order's photos. It inflates its layout and, on setInfo, always loads the
 * full-body image. The face image and the type label are set only when the collocation level is at
 * least 200 and str_face is empty.
 */
package com.alnolia.bangtiao.user.user.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.user.user.model.entity.OrderDetailsEntity;
import com.alnolia.common.image.ImageLoader;

public class OrderDetailPictureView extends ConstraintLayout {
    private ImageView facePictureIv;
    private ImageView bodyPictureIv;
    private TextView typeTv;

    public OrderDetailPictureView(Context context) {
        super(context);
        initView();
    }

    public OrderDetailPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderDetailPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_picture, this, true);
        facePictureIv = findViewById(R.id.img_face_picture);
        bodyPictureIv = findViewById(R.id.img_body_picture);
        typeTv = findViewById(R.id.tv_picture_type);
    }

    public void setInfo(OrderDetailsEntity entity) {
        ImageLoader.getInstance().load(getContext(), entity.getData().getFull_body_img(),
                bodyPictureIv, R.mipmap.img_load_default_113x113, R.mipmap.img_load_default_113x113);
        // For example, level 200 with an empty str_face sets the full_body_face label and loads
        // face_photo; level 100, or a non-empty str_face, loads only the body image.
        if (entity.getData().getCollocation_levels_id() >= 200
                &&TextUtils.isEmpty(entity.getData().getStr_face())) {
            typeTv.setText(R.string.full_body_face);
            ImageLoader.getInstance().load(getContext(), entity.getData().getFace_photo(), facePictureIv,
                    R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
        }
    }
}
