/*
 * Binds ranked product entries to list rows: a cover with a rank badge, the name, summary, price
 * and a favour icon. Clicks on a row or on the favour icon go to an optional ProductActionListener
 * set through setListener; with none set, clicks do nothing. The adapter never changes the favour
 * state itself, so the listener must update the data and rebind.
 */
package com.alnolia.bangtiao.product.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.product.model.entity.TopProductDataEntity;
import com.alnolia.bangtiao.product.widget.TopImageView;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * 用于展示榜单商品的适配器
 */

public class TopProductAdapter extends BaseRecyclerAdapter<TopProductDataEntity.ProductEntity> {

    /**
     * Null until setListener is called; each click handler checks it.
     */
    private ProductActionListener listener = null;



    public TopProductAdapter(Context context, List<TopProductDataEntity.ProductEntity> products) {
        super(context, products, R.layout.adapter_product_top);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final TopProductDataEntity.ProductEntity product) {
        TopImageView imgAvatar = holder.getView(R.id.img_avatar);
        ImageLoader.getInstance().display(context, product.getImage(),imgAvatar,R.mipmap.img_load_default_113x113,R.mipmap.img_load_default_113x113);
        // The adapter position is the rank number drawn on the badge; it is read at bind time and
        // kept in position1, so a click reports the position from the last bind.
        int position = holder.getAdapterPosition();
        // Positions above 3 pass hot=true, which makes TopImageView draw icon_hot; positions 0 to
        // 3 get icon_hot_top. For example, position 4 calls setRank(4, true).
        if (position > 3){
            imgAvatar.setRank(position, true);
        }else {
            imgAvatar.setRank(position,false);
        }
        TextView tvTitle = holder.getView(R.id.tv_title);
        tvTitle.setText(product.getName());
        TextView tvContent = holder.getView(R.id.tv_content);
        tvContent.setText(product.getSummary());
        TextView tvMoney = holder.getView(R.id.tv_money);
        // The price is formatted through the money_symbol string resource.
        tvMoney.setText(context.getResources().getString(R.string.money_symbol,String.valueOf(product.getPrice())));
        ImageView imgIsLike = holder.getView(R.id.img_isLike);
        imgIsLike.setImageResource(product.getHas_favour() == 1 ? R.mipmap.collect_check : R.mipmap.collect_normal);
        final int position1 = position;
        imgIsLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Passes whether the product is already favoured, so the listener decides
                    // between favouring and unfavouring.
                    listener.onLikeClick(product.getHas_favour() == 1, product, position1);
                }
            }
        });
        TextView tvLikeNum = holder.getView(R.id.tv_likeNum);
        // The count text is still filled in, but the next line hides it.
        tvLikeNum.setText(context.getResources().getString(R.string.collection_num,String.valueOf(product.getFavour_num())));
        // 屏蔽点击展爱心之后的收藏数量展示
        tvLikeNum.setVisibility(View.GONE);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onProductClick(product);
                }
            }
        });
    }

    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    public interface ProductActionListener{
        void onProductClick(TopProductDataEntity.ProductEntity product);
        void onLikeClick(boolean isLike, TopProductDataEntity.ProductEntity product, int position);
    }
}
