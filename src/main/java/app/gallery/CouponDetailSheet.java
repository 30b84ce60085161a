/*
 * Builds a cancelable dialog that lists coupons under a title. The factory stores the context,
 * coupon list and title on a new instance. The setup override inflates the layout, sets the title,
 * lists the coupons through CouponAdapter in a vertical RecyclerView and wires a close button.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coupon.CouponAdapter;
import app.model4.Coupon;

import com.campus.life.app.R;

import ta.a_2;

import java.util.ArrayList;

public class CouponDetailSheet extends a_2 {
    Context context;
    ArrayList<Coupon> coupons = new ArrayList<>();
    String title;

    /**
     * The values go straight into fields of a new instance. An instance created any other way
     * keeps an empty coupon list and a null title.
     */
    public static CouponDetailSheet newInstance(Context context, ArrayList<Coupon> coupons, String title) {
        CouponDetailSheet fragment = new CouponDetailSheet();
        fragment.context = context;
        fragment.coupons = coupons;
        fragment.title = title;
        return fragment;
    }
    @Override
    public void E0(Context context) {
        super.E0(context);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void x2(final Dialog dialog, int style) {
        super.x2(dialog, style);
        // The factory-supplied context is overwritten here with the value of q(), which the layout
        // manager and adapter then receive.
        context = q();
        View contentView = View.inflate(x(), R.layout.bottom_coupon_detail, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        ImageView close = contentView.findViewById(R.id.close);
        // This id is referenced through another library's R class, so it must resolve to a view
        // inside bottom_coupon_detail.
        TextView title_ = contentView.findViewById(com.karumi.dexter.R.id.title);
        title_.setText(title);
        RecyclerView recycle = contentView.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(context));
        CouponAdapter adapter = new CouponAdapter( context, coupons);
        recycle.setAdapter(adapter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dismisses the same dialog that was passed in for setup.
                dialog.dismiss();
            }
        });
    }

}
