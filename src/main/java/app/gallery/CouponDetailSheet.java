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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class CouponDetailSheet extends BottomSheetDialogFragment {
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
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The factory-supplied context is overwritten here with the value of requireContext(), which the layout
        // manager and adapter then receive.
        context = requireContext();
        View contentView = View.inflate(getContext(), R.layout.bottom_coupon_detail, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        ((View) contentView.getParent()).setBackgroundColor(Color.TRANSPARENT);
        ImageView close = contentView.findViewById(R.id.close);
        TextView title_ = contentView.findViewById(R.id.title);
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
