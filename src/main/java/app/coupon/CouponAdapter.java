/*
 * Binds each Coupon in the list to one coupon_line_row, showing only its value, and rows have no
 * click handling. The list is kept by reference, so later changes need a notify call.
 */
package app.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model4.Coupon;

import com.campus.life.app.R;

import java.util.List;

/**
 * Rows of a reward's detail lists (offer details, steps, help): one line of text each.
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.LineHolder> {

    Context context;
    List<Coupon> lines;

    public CouponAdapter(Context context, List<Coupon> lines) {
        this.context = context;
        this.lines = lines;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineHolder(LayoutInflater.from(context).inflate(R.layout.coupon_line_row, parent, false));
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        // Only getValue is shown; any other field of the Coupon is ignored here.
        holder.lineText.setText(lines.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    /**
     * Caches the single text view, so binding does no lookup.
     */
    public class LineHolder extends RecyclerView.ViewHolder {
        TextView lineText;

        public LineHolder(View itemView) {
            super(itemView);
            lineText = itemView.findViewById(R.id.tv_line);
        }
    }
}
