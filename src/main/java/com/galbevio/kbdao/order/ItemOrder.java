/*
 * Binds Order objects into item_order rows for a MultiTypeAdapter list, and subclasses decide what
 * a tap does through onItemClick. The holder finds its four text views once, when it is created.
 * Each bind writes the creation time, the price with a "¥" prefix, and a name and description
 * chosen by the productType code, then sets a click listener that passes along the bound order.
 */
package com.galbevio.kbdao.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevio.kbdao.tiku.R;

import me.drakeet.multitype.ItemViewBinder;

public abstract class ItemOrder extends ItemViewBinder<Order, ItemOrder.ViewHoler> {


    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View rootView = layoutInflater.inflate(R.layout.item_order, viewGroup, false);
        return new ViewHoler(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoler viewHoler, @NonNull final Order order) {
        //init view
        ViewHoler.getTimeView(viewHoler).setText(order.createTime);
        // price is a double, so string concatenation renders 39.0 as "¥39.0".
        ViewHoler.getFinalPriceView(viewHoler).setText("¥" + order.price);

        // Codes "1" to "3" are the membership tiers and show a name plus a benefits description;
        // code "4" is the printed handout and hides the description. Any other code sets neither
        // view, so a recycled row keeps the text it had before. equals is called on productType,
        // so it must be non-null.
        if (order.productType.equals("1")) {//普通vip
            ViewHoler.getNameView(viewHoler).setText("普通VIP");
            ViewHoler.getDesView(viewHoler).setVisibility(View.VISIBLE);
            ViewHoler.getDesView(viewHoler).setText("享7大会员权益（含考前3套押题卷）");

        } else if (order.productType.equals("2")) {//超级vip
            ViewHoler.getNameView(viewHoler).setText("超级VIP");
            ViewHoler.getDesView(viewHoler).setVisibility(View.VISIBLE);
            ViewHoler.getDesView(viewHoler).setText("享10大会员权益（含考前10天直播密训）");

        } else if (order.productType.equals("3")) {//终身vip
            ViewHoler.getNameView(viewHoler).setText("终身VIP");
            ViewHoler.getDesView(viewHoler).setVisibility(View.VISIBLE);
            ViewHoler.getDesView(viewHoler).setText("享10大会员权益（含考前10天直播密训）");
        } else if (order.productType.equals("4")) {//纸质版
            ViewHoler.getNameView(viewHoler).setText("知识点配套讲义(纸质版)");
            ViewHoler.getDesView(viewHoler).setVisibility(View.GONE);
        }


        // The listener is replaced on every bind and captures this bind's order, so a recycled
        // holder reports the order it is showing now.
        viewHoler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(order);
            }
        });

    }

    /**
     * Called with the order of the tapped row; each subclass supplies the reaction.
     */
    public abstract void onItemClick(Order order);

    /**
     * Holds the row's four text views, looked up once in the constructor. The static getters only
     * return those fields.
     */
    public static class ViewHoler extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView nameView;
        public TextView finalPriceView;
        public TextView desView;

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public static TextView getTimeView(ViewHoler viewHoler) {
            return viewHoler.timeView;
        }

        public static TextView getFinalPriceView(ViewHoler viewHoler) {
            return viewHoler.finalPriceView;
        }

        public static TextView getNameView(ViewHoler viewHoler) {
            return viewHoler.nameView;
        }

        public static TextView getDesView(ViewHoler viewHoler) {
            return viewHoler.desView;
        }

        public final void bindViews(View view) {
            timeView = view.findViewById(R.id.tv_order_time);
            nameView = view.findViewById(R.id.tv_order_name);
            finalPriceView = view.findViewById(R.id.tv_order_final_price);
            desView = view.findViewById(R.id.tv_order_des);

        }


    }
}
